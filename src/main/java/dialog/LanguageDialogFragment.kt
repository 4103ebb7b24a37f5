/*
 * Shows a bottom sheet for picking the app language between Korean and English, passes the picked
 * Locale string to the listener and dismisses itself. Before the view is created, the caller sets
 * countryCode, which decides whether the Korean button is shown, and language, which decides which
 * button starts highlighted. The chosen button gets rgb(50, 50, 50) text and the other gets
 * rgb(173, 188, 31).
 */
package dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * countryCode and language are read only once in onViewCreated, so they must be set before the
 * sheet is shown.
 */
class LanguageDialogFragment : BottomSheetDialogFragment() {
    @JvmField var countryCode = ""
    @JvmField var language = ""

    interface OnLanguageSelectListener {
        fun onLanguageSelected(str: String?)
    }

    /**
     * Each click dereferences it with !!, so it must be set before a tap.
     */
    @JvmField var listener: OnLanguageSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.dialog_language, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // contains matches "JAPAN " anywhere in the code, trailing space included, and then
        // removes korean_button from the layout with GONE.
        if (countryCode.contains("JAPAN ")) {
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).visibility = View.GONE
        } else {
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).visibility = View.VISIBLE
        }
        // Reports the locale form ("ko_KR" or "en") that setAppLanguage and getLanguageName know.
        view.findViewById<ButtonNotoSansBold>(R.id.korean_button).setOnClickListener { v: View? ->
            listener!!.onLanguageSelected(Locale.KOREA.toString())
            dismiss()
        }
        view.findViewById<ButtonNotoSansBold>(R.id.english_button).setOnClickListener { v: View? ->
            listener!!.onLanguageSelected(Locale.ENGLISH.toString())
            dismiss()
        }
        // language is matched exactly against "en", or against "ENG" in any case. "eng" becomes
        // "ENG" and picks English, while "ko_KR" or any other non-empty value picks Korean.
        if (language.isNotEmpty()) {
            if (language.contentEquals(Locale.ENGLISH.toString()) || language.uppercase(Locale.ROOT).contentEquals("ENG")) {
                requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).isSelected = false
                requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).setTextColor(Color.rgb(173, 188, 31))
                requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).isSelected = true
                requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).setTextColor(Color.rgb(50, 50, 50))
            } else {
                requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).isSelected = true
                requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).setTextColor(Color.rgb(50, 50, 50))
                requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).isSelected = false
                requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).setTextColor(Color.rgb(173, 188, 31))
            }
        } else {
            // Unlike the country sheet, an empty language starts with english_button highlighted.
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).isSelected = false
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).setTextColor(Color.rgb(173, 188, 31))
            requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).isSelected = true
            requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).setTextColor(Color.rgb(50, 50, 50))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "LanguageDialogFragment"
        const val DEFAULT_LANGUAGE_FLAG = 0
    }
}
