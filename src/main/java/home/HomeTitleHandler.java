/*
 * PopupButtonListener implements this callback together with the title view listeners.
 */
package home;

/**
 * Handler of the title bar buttons of HomeTitleView; the back button casts its listener to this type.
 */
public interface HomeTitleHandler {
    void onPopupClicked();
}
