/*
 * Fills in accessibility data for a TextInputLayout's field. It first lets the wrapped delegate
 * fill the node, then reads the layout's edit text, hint, error, placeholder and counter state.
 * From these it sets the spoken text, hint, maximum length, error, label and traversal order. The
 * icon delegate from the layout's h field gets the last word on both the node info and events.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final TextInputLayout layout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.layout = textInputLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        CharSequence text;
        boolean hasText;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.info;
        // The base delegate runs first, so every setter below overrides what it put on the node.
        this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        TextInputLayout textInputLayout = this.layout;
        EditText editText = textInputLayout.getEditText();
        CharSequence hintText = null;
        if (editText != null) {
            text = editText.getText();
        } else {
            text = null;
        }
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        if (!TextUtils.isEmpty(text)) {
            hasText = true;
        } else {
            hasText = false;
        }
        if (!TextUtils.isEmpty(hint)) {
            hintText = hint;
        }
        boolean hintExpanded = textInputLayout.z0;
        boolean showError = true;
        boolean hasError = !TextUtils.isEmpty(error);
        // An error is shown if either the error text or the counter overflow description is
        // non-empty. The error text wins when both are set.
        if (!hasError && TextUtils.isEmpty(counterOverflowDescription)) {
            showError = false;
        }
        // A null or empty hint becomes "", so the checks below only need TextUtils.isEmpty on this
        // string.
        String hintString = hintText != null ? hintText.toString() : "";
        EndIconDelegateHolder endIconDelegateHolder = textInputLayout.g;
        View iconView = endIconDelegateHolder.iconView;
        // Visibility 0 is View.VISIBLE. When the icon is visible the node labels it and comes
        // after it in traversal; otherwise it comes after the holder's textView.
        if (iconView.getVisibility() == 0) {
            accessibilityNodeInfo.setLabelFor(iconView);
            accessibilityNodeInfo.setTraversalAfter(iconView);
        } else {
            accessibilityNodeInfo.setTraversalAfter(endIconDelegateHolder.textView);
        }
        // Typed text wins over the hint, and the hint wins over the placeholder. For example, with
        // no text, hint "Name", placeholder "First last" and z0 false, the node text is "Name,
        // First last".
        if (hasText) {
            accessibilityNodeInfo.setText(text);
        } else if (!TextUtils.isEmpty(hintString)) {
            accessibilityNodeInfo.setText(hintString);
            if (!hintExpanded && placeholderText != null) {
                accessibilityNodeInfo.setText(hintString + ", " + placeholderText);
            }
        } else if (placeholderText != null) {
            accessibilityNodeInfo.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(hintString)) {
            accessibilityNodeInfo.setHintText(hintString);
            // The node reports the hint as showing only while the field has no typed text.
            accessibilityNodeInfo.setShowingHintText(!hasText);
        }
        // The limit is only reported once the text has reached it
        if (text == null || text.length() != counterMaxLength) {
            // Example: with a counter limit of 10, text of length 10 reports 10, while length 9 or
            // no edit text reports -1.
            counterMaxLength = -1;
        }
        accessibilityNodeInfo.setMaxTextLength(counterMaxLength);
        if (showError) {
            if (!hasError) {
                // Falls back to the counter overflow description when it was the only reason
                // showError stayed true.
                error = counterOverflowDescription;
            }
            accessibilityNodeInfo.setError(error);
        }
        // Points the node's label at the layout's label view when one exists, replacing any icon
        // label set above.
        AccessibilityLabelView labelView = textInputLayout.o.labelView;
        if (labelView != null) {
            accessibilityNodeInfo.setLabelFor(labelView);
        }
        // Runs after all the layout's own settings, so the icon delegate can change any of them.
        textInputLayout.h.getIconDelegate().onInitializeAccessibilityNodeInfo(nodeInfo);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // The base population happens before the icon delegate adds to the event.
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        this.layout.h.getIconDelegate().onPopulateAccessibilityEvent(accessibilityEvent);
    }
}
