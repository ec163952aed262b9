/*
 * Shows a title-less list dialog of card categories and, when one is picked, starts
 * CardCaptureActivity for the front of the card. The item list is chosen from CardCategory by a
 * numeric type or set directly, and the capture result goes back to the fragment if one was given,
 * otherwise to the activity passed as context.
 */
package com.jalmelia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.Toast;

import com.fenterio.jalmelia.CardCaptureActivity;
import com.fenterio.jalmelia.constants.ActivityRequest;
import com.fenterio.jalmelia.constants.CardCategory;

public class CardCategoryDialog implements DialogInterface.OnClickListener {

	private Context mContext;
	private int mType;
	private AlertDialog mDialog;
    private CharSequence[] mItems;
    private Fragment mFragment;

    public CardCategoryDialog(Context context, int type) {
        mContext = context;
        mType = type;
        initItems();
    }

    /**
     * The result is delivered to this fragment's onActivityResult; the fragment must be attached,
     * since its activity becomes the context.
     */
    public CardCategoryDialog(Fragment fragment, int type) {
        mFragment = fragment;
    	mContext = mFragment.getActivity();
        mType = type;
        initItems();
    }

    private void initItems() {
    	// Only types 0, 2, 7 and 99 pick a list; any other type leaves mItems null until setItems
    	// is called.
    	switch (mType) {
        case 0:
            mItems = CardCategory.PERSONAL_ITEMS;
            break;
        case 2:
            mItems = CardCategory.MEMBERSHIP_ITEMS;
            break;
        case 7:
            mItems = CardCategory.FINANCIAL_ITEMS;
            break;
        case 99:
            mItems = CardCategory.OTHER_ITEMS;
            break;
        }
    }

    public void setItems(CharSequence[] items){
        mItems = items;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(mItems, this);
        mDialog = builder.create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
    }

    /**
     * This method will be invoked when some Item in ListView is selected.
     *
     * @param dialog
     *      the dialog.
     * @param which
     *      The Position of Item in ListView which is clicked .
     */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		try {
			Toast.makeText(mContext, mItems[which], Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(mContext, CardCaptureActivity.class);
			intent.putExtra("FrameTitle", "Front Card");
			// Without a fragment the context must be an Activity; otherwise the cast throws, the
			// exception is printed, and the dialog still closes.
			if(mFragment==null)
				((Activity)mContext).startActivityForResult(intent, ActivityRequest.REQUEST_FRONT_CARD_CAPTURE);
			else 
				mFragment.startActivityForResult(intent, ActivityRequest.REQUEST_FRONT_CARD_CAPTURE);
		}catch(Exception e) {
			e.printStackTrace();
		}
		mDialog.dismiss();
		
	}
}
