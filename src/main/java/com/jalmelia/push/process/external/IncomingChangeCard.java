/*
 * Applies a CHANGECARD push. It parses the result into a model, looks up the local card by id and,
 * if that card exists, starts a background task. For each side of the card, the task loads the new
 * image. If the load succeeds, it deletes the cached file of the old URL, stores the new URL and
 * updates the card row. A card id with no local row leaves everything unchanged.
 */
package com.jalmelia.push.process.external;

import android.os.AsyncTask;
import android.util.Log;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.jalmelia.push.model.ChangecardPushedModel;
import com.jalmelia.push.parser.ChangecardParse;
import com.jalmelia.push.process.BaseSelector;

import java.io.File;

import org.json.JSONObject;

public class IncomingChangeCard extends BaseSelector {

	private JSONObject result;

	private CardModelDao cardModelDao;
	private ChangecardParse changecardParse;
	private ChangecardPushedModel changecardPushedModel;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();

	private CardModel card;

	private DownloadNewCardImages downloadNewCardImages;

	public void setResult(JSONObject result) {
		this.result = result;
	}

	public void doProcess() {
		cardModelDao = new CardModelDao(getContext());

		// The JSONObject is serialized back to a string because the parser takes text; setResult
		// must be called first or toString throws.
		changecardParse = new ChangecardParse(result.toString());
		changecardPushedModel = changecardParse.getResult();

		// The id arrives as a string and is converted with Long.parseLong, which throws on a
		// non-numeric id.
		card = cardModelDao
				.filter()
				.eq(CardModelTable.Columns.IDCARD,
						Long.parseLong(changecardPushedModel.getIdCard()))
				.get();

		if (card != null) {
			// each entry: side ("f" front / "b" back) and new image url
			String[] urlFrontCard = { "f",
					changecardPushedModel.getFrontCard() };
			String[] urlBackCard = { "b", changecardPushedModel.getBackCard() };
			downloadNewCardImages = new DownloadNewCardImages();
			// Both sides go to one execute call, front first, so doInBackground receives them as
			// param[0] and param[1].
			downloadNewCardImages.execute(urlFrontCard, urlBackCard);
		}
	}

	/**
	 * It runs off the main thread and uses the outer card, DAO, image loader and options.
	 */
	private class DownloadNewCardImages extends
			AsyncTask<String[], Integer, String> {

		@Override
		protected String doInBackground(String[]... param) {

			Log.d("DownloadNewCardImages", ">>> Task Update Card Image " + card.getCo_company());

			for (int i = 0; i < param.length; i++) {
				String[] strParam = param[i];
				File frontImages = null;
				// loadImageSync blocks until the image is fetched; a null result skips this side,
				// leaving its old URL and cached file untouched.
				if (imageLoader.loadImageSync(strParam[1], options) == null) {
					continue;
				}
				// drop the cached copy of the old image before switching url
				if (strParam[0].equals("f")) {
					// The old cached file is found by the previous URL, so the lookup must come
					// before setFrontcard or setBackcard replaces it.
					frontImages = DiscCacheUtil
							.findInCache(card.getFrontcard(),
									imageLoader.getDiscCache());
					card.setFrontcard(strParam[1]);
				} else {
					frontImages = DiscCacheUtil.findInCache(card.getBackcard(),
							imageLoader.getDiscCache());
					card.setBackcard(strParam[1]);
				}
				if (frontImages != null) {
					frontImages.delete();
				} 
					// The row is updated after each side, so a saved front image survives even if
					// the back image fails to load.
					cardModelDao.update(card);
			}
			return "ok";
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

}
