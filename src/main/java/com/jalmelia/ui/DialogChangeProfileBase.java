/*
 * Shows a full-screen dialog that lists the profile fields flagged as changed. Each row gives the
 * field caption, then the first value and the second value joined by " > ", with a checkbox.
 * newInstance passes in the three arrays and the context, and also copies the arrays into the
 * arguments bundle so onCreate can restore them after recreation. onCreateView turns the change
 * flags into the row index list the adapter reads, and the adapter tracks which field indexes are
 * ticked. The save button hands that map to the host activity and calls its save, and dismissal
 * tells the activity to reset its change-profile flag.
 */
package com.jalmelia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterio.jalmelia.BaseCardActivity;
import com.fenterio.jalmelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogChangeProfileBase extends DialogFragment implements View.OnClickListener{

    /**
     * Captions indexed by field position 0 to 5. The same positions index valueProfile, valueFrm
     * and isChange, so every flagged position must be below 6 and within both value arrays.
     */
    private String[] captionText = new String[]{
            "Address",
            "First Name",
            "Last Name",
            "Birthdays",
            "Marital Status",
            "Gender"
    };

    private DialogDataAdapter dialogDataAdapter;
    private String[] valueProfile;
    private String[] valueFrm;
    private boolean[] isChange;
    private Context mContext;
    private Button btn;

    /**
     * Field positions whose isChange flag is true, in ascending order; list row n shows field
     * indexItem.get(n). For example, flags {false, true, false, false, true, false} give [1, 4]
     * and two rows.
     */
    private List<Integer> indexItem = new ArrayList<Integer>();
    /**
     * Host activity cast from mContext in onStart; onClick and onDismiss call into it.
     */
    private BaseCardActivity cardActivityEdit;

    public static DialogChangeProfileBase newInstance(Context ctx, String[] val_profile, String[] valFrm,
                                                      boolean[] ischange) {
        DialogChangeProfileBase f = new DialogChangeProfileBase();
        // The context is kept in a plain field; if the system recreates the fragment it is taken
        // from the hosting activity instead. It must be a BaseCardActivity because onStart casts it.
        f.setContext(ctx);
        f.setValueFrm(valFrm);
        f.setValueProfile(val_profile);
        f.setChangeField(ischange);
        // The bundle copy survives fragment recreation, when the fields set above are lost;
        // onCreate reads it only for fields that are still null.
        Bundle args = new Bundle();
        args.putStringArray("valueProfile", val_profile);
        args.putStringArray("valueFrm", valFrm);
        args.putBooleanArray("isChange", ischange);
        f.setArguments(args);
        return f;
    }

    public void setContext(Context context){
        this.mContext = context;
    }

    public void setValueProfile(String[] valProfile){
        this.valueProfile = valProfile;
    }

    public void setValueFrm(String[] valFrm){
        this.valueFrm = valFrm;
    }

    public void setChangeField(boolean[] change){
        this.isChange =  change;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        Bundle args = getArguments();
        if (args != null) {
            if (valueProfile == null) {
                valueProfile = args.getStringArray("valueProfile");
            }
            if (valueFrm == null) {
                valueFrm = args.getStringArray("valueFrm");
            }
            if (isChange == null) {
                isChange = args.getBooleanArray("isChange");
            }
        }
        // The theme is set here in onCreate because it has to be in place before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Ab_orangetheme);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the activity know the dialog is gone so it clears its change-profile flag.
        cardActivityEdit.resetChangeProfileFlag();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        if (d != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Setting the window layout here, once the dialog exists, stretches it to the whole
            // screen in both directions.
            d.getWindow().setLayout(width, height);
            d.setTitle("Change Profile Data");
            // Requires the context to be a BaseCardActivity; any other context throws
            // ClassCastException here.
            cardActivityEdit = (BaseCardActivity) mContext;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dlg_profile_base, null);
        ListView listCategory = (ListView) view.findViewById(R.id.listView1);
        btn = (Button) view.findViewById(R.id.btnSave);

        // Builds indexItem from the change flags before the adapter is attached, since getCount
        // reads its size.
        for(int x=0;x<isChange.length;x++){
            if(isChange[x]){
                indexItem.add(Integer.valueOf(x));
            }
        }

        btn.setOnClickListener(this);
        dialogDataAdapter = new DialogDataAdapter();
        listCategory.setAdapter(dialogDataAdapter);

        return view;
    }

    @Override
    public void onClick(View view) {
        dialogDataAdapter.notifyDataSetChanged();
        // The activity receives the adapter's live map, keyed by field position, of checkboxes for
        // the ticked fields.
        cardActivityEdit.setUpdateProfileData(dialogDataAdapter.getCheckedBox());
        cardActivityEdit.onSave();
    }

    class DialogDataAdapter extends BaseAdapter{

        /**
         * Maps field position to row checkbox. A position is added when its row is bound while
         * absent, dropped when unticked and added again when ticked.
         */
        HashMap<Integer, CheckBox> valueAutoList  = new HashMap<Integer, CheckBox>();

        @Override
        public int getCount() {
            return indexItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Looks up by field position, not row position, and gives null for a field not in the
            // map.
            return valueAutoList.get(indexItem.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public HashMap<Integer, CheckBox> getCheckedBox(){
            return valueAutoList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.checked_item, null);
            }

            TextView txtText = (TextView) convertView.findViewById(R.id.txttitle);
            TextView txtDesc = (TextView) convertView.findViewById(R.id.txtdesc);
            final CheckBox chkBox = (CheckBox) convertView.findViewById(R.id.chkbox);

            // Registers the row's checkbox whenever its field position is missing from the map,
            // which includes the first binding.
            if(!valueAutoList.containsKey(indexItem.get(position))){
                valueAutoList.put(indexItem.get(position), chkBox);
            }

            // The listener captures this row's position; setting it on a recycled checkbox
            // replaces the listener left by the previous row.
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        valueAutoList.put(indexItem.get(position), chkBox);
                    }else{
                        valueAutoList.remove(indexItem.get(position));
                    }
                }
            });

            StringBuilder strBuilderDesc = new StringBuilder();
            // Positions 4 and 5 hold codes that are turned into words; any other position shows
            // its raw strings.
            switch (indexItem.get(position)){
                case 4:
                    // Marital status: "0" reads Single and any other value Married, so "0" then
                    // "1" gives "Single > Married".
                    if(valueProfile[indexItem.get(position)].equals("0")){
                        strBuilderDesc.append("Single");
                    }else{
                        strBuilderDesc.append("Married");
                    }
                    strBuilderDesc.append(" > ");

                    if(valueFrm[indexItem.get(position)].equals("0")){
                        strBuilderDesc.append("Single");
                    }else {
                        strBuilderDesc.append("Married");
                    }
                    break;
                case 5:
                    // Gender: "1" reads Male and any other value Female, so "1" then "2" gives
                    // "Male > Female".
                    if(valueProfile[indexItem.get(position)].equals("1")){
                        strBuilderDesc.append("Male");
                    }else{
                        strBuilderDesc.append("Female");
                    }
                    strBuilderDesc.append(" > ");

                    if(valueFrm[indexItem.get(position)].equals("1")){
                        strBuilderDesc.append("Male");
                    }else {
                        strBuilderDesc.append("Female");
                    }
                    break;
                default:
                    // Plain fields show the raw values, so "a" and "b" give "a > b".
                    strBuilderDesc.append(valueProfile[indexItem.get(position)]);
                    strBuilderDesc.append(" > ");
                    strBuilderDesc.append(valueFrm[indexItem.get(position)]);
                    break;
            }
            txtDesc.setVisibility(View.VISIBLE);

            txtText.setText(captionText[indexItem.get(position)]);
            txtDesc.setText(strBuilderDesc.toString());
            return convertView;
        }
    }
}
