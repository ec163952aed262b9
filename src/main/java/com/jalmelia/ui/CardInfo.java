/*
 * Builds a read-only form for one card. onCreate loads the card from the "idcard" argument, finds
 * its group by poc_id and opens a cursor on the card's row; onCreateView then walks the group's
 * poc_cfg field list, inflates a label-and-value row per field from that cursor, and closes the
 * cursor, so genForm must run before the close.
 */
package com.jalmelia.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.GroupCard;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.GroupCardDao;
import com.fenterio.jalmelia.model.dao.GroupCardTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardInfo extends BaseFragment{
	
	private CardModel cardModel;
	private CardModelDao cardModelDao;
	private GroupCard groupCard;
	private GroupCardDao groupCardDao;
	private LinearLayout mainView;
	private Cursor cursor;
	/**
	 * Sequential id given to each generated row; it increments for every config entry, including
	 * skipped ones, and is not reset if the view is rebuilt.
	 */
	private int idView = 0;
	private LayoutInflater inflater;
	private long idCard;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupCardDao = new GroupCardDao(getActivity());
        cardModelDao = new CardModelDao(getActivity());
        idCard = getArguments().getLong("idcard");
        cardModel = cardModelDao.get(idCard);
        groupCard = groupCardDao.filter().eq(GroupCardTable.Columns.POC_ID,cardModel.getPoc_id()).get();
        cursor = cardModelDao.query(" _id = ?", new String[]{String.valueOf(idCard)});
        // Positions on the single matching row; genForm reads values from it without moving the
        // cursor.
        cursor.moveToFirst();
        
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		View rootView = inflater.inflate(R.layout.card_detail_fragment, container, false);
		mainView = (LinearLayout)rootView.findViewById(R.id.mainview);
		
		genForm();
		// The cursor is opened only in onCreate, so the form can be built once per fragment
		// creation.
		cursor.close();
		return rootView;
	}
	
	private void genForm(){
		String configFrm = groupCard.getPoc_cfg();
		// poc_cfg is a comma-separated list of entries, each "column|label|type", e.g.
		// "co_name|Name|text"; every entry needs at least three parts, since the type is read by
		// the log call before any branch.
		String[] component = configFrm.split("\\,");
		for (int i = 0; i < component.length; i++) {
			String[] attrb = component[i].split("\\|");
			Log.d("EditCardActivity", ">>>>>>>>>>>"+attrb[2]);
			// issetnotif entries add no row but still consume an id.
			if(attrb[0].trim().equals("issetnotif")){
				// notification flag is not displayed
			}else if(attrb[0].trim().equals("co_dob")){
				View view = inflater.inflate(R.layout.frm_display_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView)view.findViewById(R.id.label);
				TextView txtContent = (TextView)view.findViewById(R.id.content);
				txtGroupName.setText(attrb[1]);
				// The birth date is read from the PEOPLE_DATE column, not from the entry's own
				// name.
				txtContent.setText(getDate("people_date"));
				mainView.addView(view);
			}else if(attrb[0].trim().equals("co_gender")){
				View view = inflater.inflate(R.layout.frm_display_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView)view.findViewById(R.id.label);
				TextView txtContent = (TextView)view.findViewById(R.id.content);
				// The gender column holds "1" for male; any other value shows female, and a
				// missing column leaves the value blank.
				int colIndex = cursor.getColumnIndex(attrb[0].trim().toUpperCase());
				txtGroupName.setText(attrb[1]);
				if(colIndex>-1){
					if(cursor.getString(colIndex).equals("1")){
						txtContent.setText(getResources().getString(R.string.text_male));
					}else{
						txtContent.setText(getResources().getString(R.string.text_female));
					}
					
				}
				mainView.addView(view);
			}else if(attrb[0].trim().equals("co_mstatus")){
				View view = inflater.inflate(R.layout.frm_display_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView)view.findViewById(R.id.label);
				TextView txtContent = (TextView)view.findViewById(R.id.content);
				// Marital status comes from the MARITAL column whatever the entry name; "1" shows
				// married, anything else single.
				int colIndex = cursor.getColumnIndex("marital".toUpperCase());
				Log.d("EditCardActivity", ">>>>>>>>>>>"+attrb[0]);
				Log.d("EditCardActivity", ">>>>>>>>>>>"+colIndex);
				txtGroupName.setText(attrb[1]);
				if(colIndex>-1){
					if(cursor.getString(colIndex).equals("1")){
						txtContent.setText(getResources().getString(R.string.text_maried));
					}else{
						txtContent.setText(getResources().getString(R.string.text_single));
					}
					
				}
				
				mainView.addView(view);
			}else if (attrb[2].trim().equals("date") || attrb[2].trim().equals("timestamp")) {
				View view = inflater.inflate(R.layout.frm_display_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView)view.findViewById(R.id.label);
				TextView txtContent = (TextView)view.findViewById(R.id.content);
				
				txtGroupName.setText(attrb[1]);
				txtContent.setText(getDate(attrb[0]));
				mainView.addView(view);
			}else{
				View view = inflater.inflate(R.layout.frm_display_text, mainView, false);
				view.setId(idView);
				TextView txtGroupName = (TextView)view.findViewById(R.id.label);
				TextView txtContent = (TextView)view.findViewById(R.id.content);
				int colIndex;
				
				// Street maps to the STREET column and gets three lines of space.
				if(attrb[0].trim().equals("a_street")){
					colIndex = cursor.getColumnIndex("street".trim().toUpperCase());
					txtContent.setLines(3);
				}else{
					colIndex = cursor.getColumnIndex(attrb[0].trim().toUpperCase());
				}
				
				if(attrb[0].trim().equals("co_name")){
					// The co_name label is replaced with the fixed text Card Name.
					txtGroupName.setText("Card Name");
				}else{
					txtGroupName.setText(attrb[1]);
				}
				
				Log.d("EditCardActivity", ">>>>>>>>>>>"+attrb[0]);
				Log.d("EditCardActivity", ">>>>>>>>>>>"+colIndex);
				if(colIndex>-1){
					String text;
					// Values longer than 30 characters are cut to their first 30; e.g. a
					// 45-character street shows characters 0 to 29.
					if(cursor.getString(colIndex) != null && cursor.getString(colIndex).length()>30){
						text = cursor.getString(colIndex).substring(0, 30);
					}else{
						text = cursor.getString(colIndex);
					}
					
					txtContent.setText(text);
				}
				
				mainView.addView(view);
			}
			
			idView ++;
		}
		
		
        
		Log.d("EditCardActivity", ">>>>>>>>>>>"+configFrm);
		Log.d("EditCardActivity", ">>>>>>>>>>>"+component.length);
		
	}
	
	/**
	 * Column names are matched in upper case, and an absent or empty value gives "" (a birth date
	 * the server left empty is stored as 0).
	 */
	private String getDate(String colom){
		int colIndex = cursor.getColumnIndex(colom.toUpperCase());
		if(colIndex > -1){
			String valDate = cursor.getString(colIndex);
			if(valDate ==null || valDate.equals("") || valDate.equals("0"))
				return "";
			// The stored value is in seconds; e.g. 86400 becomes 86,400,000 ms, shown as
			// 02-Jan-1970 in an English locale when the default time zone is UTC. Non-numeric text
			// makes parseLong throw NumberFormatException, which is not caught here.
			long timeMilis = Long.parseLong(valDate)*1000L;
			Date dates = new Date(timeMilis);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
			return sdf.format(dates.getTime());
			
		}
		return "";
	}
}
