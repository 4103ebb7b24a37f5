/*
 * Shows a bottom sheet with two country buttons, reports the chosen country string to the listener
 * and dismisses itself. The caller sets countryCode and listener before the sheet's view is
 * created. countryCode only decides which button starts highlighted: the selected one gets rgb(50,
 * 50, 50) text and the other gets rgb(173, 188, 31).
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

// 국가선택창
class CountryDialogFragment : BottomSheetDialogFragment() {
    /**
     * Read once in onViewCreated, so later changes do not restyle an open sheet.
     */
    @JvmField var countryCode = ""

    interface OnCountrySelectListener {
        fun onCountrySelected(str: String?)
    }

    /**
     * Must be set before a button is tapped, as each click dereferences it with !!.
     */
    @JvmField var listener: OnCountrySelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.dialog_country, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // korean_button reports "KOREA" and english_button reports "JAPAN " with a trailing space.
        view.findViewById<ButtonNotoSansBold>(R.id.korean_button).setOnClickListener { v: View? ->
            listener!!.onCountrySelected("KOREA")
            dismiss()
        }
        view.findViewById<ButtonNotoSansBold>(R.id.english_button).setOnClickListener { v: View? ->
            listener!!.onCountrySelected("JAPAN ")
            dismiss()
        }
        if (countryCode.isNotEmpty()) {
            // Only an exact "JAPAN ", trailing space included, highlights english_button. "KOREA",
            // "JAPAN" or any other non-empty value falls to the Korean branch.
            if (countryCode.contentEquals("JAPAN ")) {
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
            // An empty countryCode also starts with korean_button highlighted.
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).isSelected = true
            requireView().findViewById<ButtonNotoSansBold>(R.id.korean_button).setTextColor(Color.rgb(50, 50, 50))
            requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).isSelected = false
            requireView().findViewById<ButtonNotoSansBold>(R.id.english_button).setTextColor(Color.rgb(173, 188, 31))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "CountryDialogFragment"
        const val DEFAULT_COUNTRY_FLAG = 0
    }
}
