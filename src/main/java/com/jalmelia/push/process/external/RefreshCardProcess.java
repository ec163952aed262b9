/*
 * Refreshes locally stored cards from a JSON array by parsing it with a CardParser, looking up
 * each parsed card by its IDCARD column and overwriting the stored row when one is found.
 * setResult must be called before doProcess, because parsing reads the array stored there.
 */
package com.jalmelia.push.process.external;

import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.CardModelTable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalmelia.parser.CardParser;
import com.jalmelia.push.process.BaseSelector;

import java.util.List;

import org.json.JSONArray;

public class RefreshCardProcess extends BaseSelector {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private JSONArray result;
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.build();
	
	private CardModelDao cardModelDao;
	
	private CardParser cardParser;
	public RefreshCardProcess() {
		
	}
	
	public void setResult(JSONArray result){
		this.result = result;
	}
	
	public void doProcess() {
		// The DAO is built on each run from the context supplied by BaseSelector, so a context
		// must be available when doProcess is called.
		cardModelDao = new CardModelDao(getContext());
		cardParser = new CardParser();
		try {
			cardParser.parse(result);
			List<CardModel> cards = cardParser.getCards();
			// update only cards that already exist locally
			for(CardModel card : cards){
				List<CardModel> cardExisting = cardModelDao.filter().eq(CardModelTable.Columns.IDCARD, Long.valueOf(card.getIdcard())).list();
				if(cardExisting.size() > 0){
					// Copying the stored row's id onto the parsed card makes update target that
					// row; a card with no local match is skipped, not inserted.
					card.setId(cardExisting.get(0).getId());
					cardModelDao.update(card);
				} 
			}
		} catch (Exception e) {
			// Any exception from parsing, lookup or update is printed and ends the loop, so later
			// cards in the array stay unchanged.
			e.printStackTrace();
		}
		
	}

}
