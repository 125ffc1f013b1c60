/*
 * Bottom sheet in which the user picks the image sort order, latest or oldest. The caller supplies
 * a SortOrderListener through setListenerAndContext before the sheet is shown. onCreateView
 * preselects the radio button that matches the stored image_sort_type preference, then reports
 * each later choice to the listener as the matching string resource.
 */
package com.evtezo.evnemex.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtezo.evnemex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ImageSortBottomSheet extends BottomSheetDialogFragment {

    RadioGroup sortGroup;
    RadioButton latestButton, oldestButton;
    SortOrderListener listener;
    Context context;

    public ImageSortBottomSheet() {
    }

    /**
     * Must be called before the view is created. A sheet the system rebuilds (after a rotation)
     * has no listener and closes.
     */
    public void setListenerAndContext(SortOrderListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        // Without a listener the sheet is told to close, but the view is still built and returned
        // below.
        if (listener == null) {
            dismiss();
        }
        sortGroup = view.findViewById(R.id.radioGroup);
        latestButton = view.findViewById(R.id.radioLatest);
        oldestButton = view.findViewById(R.id.radioOldest);
        // The comparison ignores case and uses the localized strings; a stored value that matches
        // neither leaves both buttons unchecked.
        if (EvneMex.getPreference("image_sort_type").equalsIgnoreCase(getResources().getString(R.string.latest)))
            sortGroup.check(R.id.radioLatest);
        else if (EvneMex.getPreference("image_sort_type").equalsIgnoreCase(getResources().getString(R.string.oldest)))
            sortGroup.check(R.id.radioOldest);
        // Attached only after the preselection, so checking the stored order does not send a
        // spurious selection to the listener.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sortGroup.check(checkedId);
                // The reported text is the same string the preselection compares against, so a
                // value saved from it is matched when the sheet next opens.
                if (checkedId == R.id.radioLatest) {
                    listener.onSortOrderSelected(getResources().getString(R.string.latest));
                } else if (checkedId == R.id.radioOldest) {
                    listener.onSortOrderSelected(getResources().getString(R.string.oldest));
                }
            }
        });
        return view;
    }

}
