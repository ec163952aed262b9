/*
 * Shows one stored card: its front image, names, card number, expiry date and a CODE_128 barcode
 * of the number. onCreate loads the card from the local DAO by the "idcard" argument. If the
 * stored card number is empty, onCreateView asks a detail service first. Its callback parses the
 * reply, writes the new card over the same database row and then fills the views; otherwise the
 * views are filled at once. Tapping the front image opens a viewer with the front and back images.
 */
package com.jalmelia.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterio.jalmelia.CardDisplay;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.utils.DateFieldUtils;
import com.fenterio.jalmelia.utils.ImagesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.CardParser;
import com.jalmelia.services.GetDetailCardService;

public class DetailCardFragment extends BaseFragment implements View.OnClickListener, OnTaskCompleteListener{

	private ImageView imageView;
	ImageView barcodeImage;
	TextView fistName, lastName, cardid, textView5, txtExpiredDate;
	private long idCard;
	private CardModelDao cardDao;
	private CardModel card;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	GetDetailCardService getDetailCardService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		idCard = getArguments().getLong("idcard");
		//get card from database
		cardDao = new CardModelDao(getActivity().getApplicationContext());
		card = cardDao.get(idCard);

		// Images are cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();

	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.card_detail_fragment_cmp, container, false);
		imageView = (ImageView) v.findViewById(R.id.card_info_fronCard);
		barcodeImage = (ImageView) v.findViewById(R.id.card_info_barcode);
		fistName = (TextView) v.findViewById(R.id.card_info_firstName);
		lastName = (TextView) v.findViewById(R.id.card_info_lastName);
		cardid = (TextView) v.findViewById(R.id.card_info_cardid);
		textView5 = (TextView) v.findViewById(R.id.textView5);
		txtExpiredDate = (TextView) v.findViewById(R.id.card_info_expired);
		imageView.setOnClickListener(this);
		
		// An empty card number means details must be fetched; the reply arrives in
		// OnTaskCompleted, which calls attach on success.
		if(card.getCo_cnumber().isEmpty()){
			getDetailCardService = new GetDetailCardService(this);
			getDetailCardService.setCardId(String.valueOf(card.getIdcard()));
			getDetailCardService.setToken(getRegisterDap().getToken());
			getDetailCardService.setPhoneNumber(getRegisterDap().getPhoneNumber());
			getDetailCardService.execute();
		}else{
			attach();
		}
		return v;
	}

	/**
	 * Needs the view fields bound in onCreateView, so it must not run before them.
	 */
	private void attach(){
		fistName.setText(card.getCo_fname());
		lastName.setText(card.getCo_lname());
		cardid.setText(card.getCo_cnumber());
		// The expiry text and its label are both hidden when there is no expiry string or instid
		// is -1.
		if(card.getExpired() == null || card.getExpired().equals("") || card.getInstid() == -1 ){
			txtExpiredDate.setVisibility(View.GONE);
			textView5.setVisibility(View.GONE);
		}else{
			// The stored expiry is in seconds and is multiplied by 1000 for milliseconds, so "60"
			// becomes 60000.
			txtExpiredDate.setText(DateFieldUtils.getDDMMYYStr(Long.parseLong(card.getExpired())*1000l));
		}
		imageLoader.displayImage(card.getFrontcard(), imageView, options);
		try {
			// A 600 by 300 bitmap. On WriterException the error is only logged and the barcode
			// view stays empty.
			Bitmap bitmap = ImagesUtils.encodeAsBitmap(card.getCo_cnumber(), BarcodeFormat.CODE_128, 600, 300);
			barcodeImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		String[] images = { card.getFrontcard(), card.getBackcard() };
		Intent i = new Intent(getActivity(), CardDisplay.class);
		i.putExtra("images", images);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		try {
			// Replies from any other service id are ignored.
			if("GetDetailCardService".equals(idService)){
				CardParser cardParser = new CardParser();
				cardParser.parse(result);
				if(cardParser.isValid()){
					// Only the first parsed card is used. It gets the stored row's id so update
					// overwrites that row.
					CardModel cardNew = cardParser.getCards().get(0);
					cardNew.setId(card.getId());
					card = cardNew;
					cardDao.update(card);
					attach();
				}else{
					showLoadError();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoadError();
		}
	}

	private void showLoadError(){
		// getActivity is null once the fragment is detached, and then no toast is shown.
		if(getActivity() != null){
			Toast.makeText(getActivity(), "Unable to load card details", Toast.LENGTH_LONG).show();
		}
	}
}
