/*
 * Enumerates five voice gender constants, including an unspecified one and NONE.
 */
package speech;

public enum VoiceGender {

    SSML_VOICE_GENDER_UNSPECIFIED,
    MALE,
    FEMALE,
    NEUTRAL,
    NONE
}
