#!/usr/bin/env bash
# Links the app's resources with those of the AARs: R.java for each package, and resources.ap_ for Robolectric
set -euo pipefail
root=$1; libs=$2; out=$3
mkdir -p "$out/generated-sources/r" "$root/src/main/assets"
args=(-S "$root/src/main/res")
for r in "$libs"/res/*; do args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(sort -u "$libs/packages.txt" | paste -sd:)" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.brabezo.vena_talk
EOT
