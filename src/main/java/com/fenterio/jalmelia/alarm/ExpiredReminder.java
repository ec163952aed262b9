/*
 * Steps each stored card through up to three expiry reminders. doProcess needs setContext first,
 * because both DAOs are built from that context. It reads every CardModel, takes its expiry in
 * seconds and the card's stored CardExpiredModel time index (0 when none exists), and compares
 * today with the expiry date moved earlier by timeExpired[index]. Once today is past that moved
 * date, the index rises by one: a new CardExpiredModel row is inserted, or the existing one is
 * updated. Each call advances a card at most one step.
 */
package com.fenterio.jalmelia.alarm;

import android.content.Context;
import android.text.format.DateUtils;

import com.fenterio.jalmelia.model.CardExpiredModel;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.dao.CardExpiredModelDao;
import com.fenterio.jalmelia.model.dao.CardExpiredModelTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class ExpiredReminder
{
    private Context cntx;
    private CardExpiredModelDao cardExpiredModelDao;
    private CardModelDao cardModelDao;
    
    /**
     * Offsets subtracted from the expiry for index 0, 1 and 2, the earliest warning first; an
     * index of 3 or more takes no further step.
     */
    private static final long[] timeExpired = new long[]{
        7 * DateUtils.DAY_IN_MILLIS,
        3 * DateUtils.DAY_IN_MILLIS,
        0
    };
    
    public void setContext(Context cntx)
    {
        this.cntx = cntx;
    }
    
    public void doProcess()
    {
        cardExpiredModelDao = new CardExpiredModelDao(cntx);
    
        cardModelDao = new CardModelDao(cntx);
        List<CardModel> cards = cardModelDao.listAll();
        CardModel card;
        CardExpiredModel cardExpiredModel;
    
        Calendar cal = Calendar.getInstance();
        GregorianCalendar now = new GregorianCalendar();
        
        for (Iterator<CardModel> iterator = cards.iterator(); iterator.hasNext();)
        {
            card = iterator.next();
    
            try
            {
                // getExpired() holds seconds, and multiplying by 1000 gives milliseconds for Date.
                // A null or non-numeric value throws here, and the catch below skips that card
                // while the loop goes on.
                long cardExpired = Long.parseLong(card.getExpired()) * 1000;
                cardExpiredModel = null;
                
                int time = 0;
                Date dateDivider = new Date();
                
                List<CardExpiredModel> cardExpiredList = cardExpiredModelDao.filter().eq(CardExpiredModelTable.Columns.IDCARD, Long.valueOf(card.getIdcard())).list();
                if (cardExpiredList.size() > 0)
                {
                    cardExpiredModel = cardExpiredList.get(0);
                    time = cardExpiredModel.getTimeindex();
                }
    
                if (time < timeExpired.length)
                {
                    cardExpired = cardExpired - timeExpired[time];
    
                    dateDivider.setTime(cardExpired);
                    cal.setTime(dateDivider);
                    
                    // Drops the time of day, so expDate is midnight at the start of the moved day.
                    // For example, index 1 with an expiry on the 20th gives midnight of the 17th,
                    // and now.after(expDate) holds at any time from then on.
                    GregorianCalendar expDate = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    
                    if (now.after(expDate))
                    {
                        if (cardExpiredModel == null)
                        {
                            cardExpiredModel = new CardExpiredModel();
                            cardExpiredModel.setIdCard(card.getIdcard());
                            cardExpiredModel.setTimeindex(time + 1);
                            cardExpiredModelDao.insert(cardExpiredModel);
                        }
                        else
                        {
                            cardExpiredModel.setTimeindex(time + 1);
                            cardExpiredModelDao.update(cardExpiredModel);
                        }
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
    }
}
