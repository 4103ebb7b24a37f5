#!/usr/bin/env bash
# Lays into $3 a link to every source of src/main/java that the list $2 (excluded.txt) does not name
set -euo pipefail
root=$1; list=$2; out=$3
rm -rf "$out"; mkdir -p "$out"
cd "$root/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(grep -v '^#' "$list" | sed '/^ *$/d'; echo '//none') | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"; ln -s "$PWD/$f" "$out/$f"
done
