/*
 * Re-runs the shared TextProcessor over a TextView's text when reapplyFilter fires. This happens
 * only while the given filter is still installed on the view and the view is attached to a window.
 * The selection found in the processed text is kept.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilterReapplier extends InitListener {
    /**
     * Held weakly; if either object has been collected, reapplyFilter returns at once.
     */
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public FilterReapplier(TextView textView, ProcessorInputFilter inputFilter) {
        this.viewRef = new WeakReference(textView);
        this.filterRef = new WeakReference(inputFilter);
    }

    @Override
    public final void reapplyFilter() {
        TextView textView = (TextView) this.viewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter == null || textView == null) return;
        InputFilter[] filters = textView.getFilters();
        if (filters == null) return;
        // Searches by identity; a filter no longer in the view's array leaves i at -1.
        int i = 0;
        while (true) {
            if (i >= filters.length) {
                i = -1;
                break;
            } else if (filters[i] == inputFilter) break;
            else i++;
        }
        if (i == -1) return; // filter not found, ignore
        if (textView.isAttachedToWindow()) {
            CharSequence text = textView.getText();
            TextProcessor instance = TextProcessor.getInstance();
            int length = text == null ? 0 : text.length();
            CharSequence sequenceProcess = instance.process(text, 0, length);
            // A returned reference equal to the input means nothing changed, so setText is
            // skipped.
            if (text == sequenceProcess) return; // no changes
            int selectionStart = Selection.getSelectionStart(sequenceProcess);
            int selectionEnd = Selection.getSelectionEnd(sequenceProcess);
            textView.setText(sequenceProcess);
            if (sequenceProcess instanceof Spannable) {
                Spannable spannable = (Spannable) sequenceProcess;
                // A start of -1 with an end of 5 puts the caret at 5; two non-negative ends
                // restore a range; two negatives set nothing.
                if (selectionStart < 0) {
                    if (selectionEnd >= 0) Selection.setSelection(spannable, selectionEnd);
                } else if (selectionEnd >= 0) Selection.setSelection(spannable, selectionStart, selectionEnd);
                else Selection.setSelection(spannable, selectionStart);
            }
        }
    }
}
