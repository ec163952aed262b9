/*
 * Sends an edited card to the server as one multipart form post: three fixed ids and a
 * notification flag, then one part per editable field, with each value read from the matching
 * view. The field names, type names and views are parallel lists indexed together, so item i of
 * each must describe the same field. When the post ends, the listener receives the response body
 * and the HTTP status code, or 0 where the request or the read failed.
 */
package com.jalmelia.services;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenterio.jalmelia.R;
import com.jalmelia.impl.OnTaskCompleteListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class EditcardService extends AsyncTask<Void, Void, String> {
    public static final String TAG = "EditcardService";

    private HttpClient httpclient;
    /**
     * Field names sent as part names; index i pairs with typeField and cmps at the same index.
     */
    private List<String> fields;
    private List<String> typeField;
    private List<View> cmps;

    private String cjmPeopleId;
    private String coId;
    private String pocId;
    /**
     * Values sent for the blood type field, indexed by the spinner's selected position, so their
     * order must match the spinner's entries.
     */
    private String[] bloodType;

    private OnTaskCompleteListener callbackListener;

    /**
     * HTTP status of the post; it stays 0 if no response arrives and is set back to 0 when reading
     * fails.
     */
    private int responCoode = 0x0;

    public EditcardService(OnTaskCompleteListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setField(List<String> fields) {
        this.fields = fields;
    }

    public void setTypeField(List<String> type) {
        this.typeField = type;
    }

    public void setComponent(List<View> cmp) {
        this.cmps = cmp;
    }

    public void setCjmId(String id) {
        this.cjmPeopleId = id;
    }

    public void setCoid(String id) {
        this.coId = id;
    }

    public void setPocId(String id) {
        this.pocId = id;
    }

    public void setBloodType(String[] type) {
        this.bloodType = type;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        Log.d(TAG, "addcard Running");
        StringBuilder s = new StringBuilder();

        StringBuilder stBuilder = new StringBuilder();
        stBuilder.append(Helper.HOST);
        stBuilder.append("organizer/updateCard");
        try {
            URI url = new URI(stBuilder.toString());

            httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // pocId, cjmPeopleId and coId must be set before execute, because trim is called on
            // each.
            FormBodyPart bodyPart = new FormBodyPart("poc_id", new StringBody(pocId.trim()));
            reqEntity.addPart(bodyPart);
            bodyPart = new FormBodyPart("cp_id", new StringBody(cjmPeopleId.trim()));
            reqEntity.addPart(bodyPart);
            bodyPart = new FormBodyPart("co_id", new StringBody(coId.trim()));
            reqEntity.addPart(bodyPart);
            bodyPart = new FormBodyPart("issetnotif", new StringBody("1"));
            reqEntity.addPart(bodyPart);

            // The loop runs over fields only, so cmps and typeField need at least as many entries;
            // a field that matches none of the branches below is not sent.
            for (int i = 0; i < fields.size(); i++) {
                View cmp = cmps.get(i);

                Log.d(TAG, new StringBuilder(">>>>>>>>>>> ").append(fields.get(i)).toString());

                // The blood type check goes by field name and comes first, so it wins over any
                // type name given for that field.
                if (fields.get(i).equals("co_btype")) {
                    Spinner spinnerBloodType = (Spinner) cmp;
                    int indexBlood = spinnerBloodType.getSelectedItemPosition();
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(bloodType[indexBlood]));
                    reqEntity.addPart(bodyPart);
                    Log.d(TAG, ">>>>>>>>>>> " + bloodType[indexBlood]);
                } else if (typeField.get(i).trim().equals("numeric")) {
                    EditText cmpInst = (EditText) cmp;
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString()));
                    reqEntity.addPart(bodyPart);
                    Log.d(TAG, ">>>>>>>>>>> " + cmpInst.getText().toString());
                } else if (typeField.get(i).equals("varchar") || typeField.get(i).equals("varhcar")) {
                    EditText cmpInst = (EditText) cmp;
                    // Only text fields get an explicit UTF-8 charset; the numeric and date parts
                    // use StringBody's default charset.
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString(), Charset.forName("UTF-8")));
                    reqEntity.addPart(bodyPart);
                    Log.d(TAG, ">>>>>>>>>>> " + cmpInst.getText().toString());
                } else if (typeField.get(i).equals("date") || typeField.get(i).equals("timestamp")) {
                    TextView cmpInst = (TextView) cmp;
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(cmpInst.getText().toString()));
                    reqEntity.addPart(bodyPart);
                    Log.d(TAG, ">>>>>>>>>>> " + cmpInst.getText().toString());
                } else if (fields.get(i).equals("co_gender")) {
                    RadioGroup rdgGender = (RadioGroup) cmp;
                    int selectedId = rdgGender.getCheckedRadioButtonId();
                    int value = 0x0;
                    if (selectedId == R.id.rbtTrue) {
                        value = 1;
                    } else {
                        value = 2;
                    }
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(String.valueOf(value)));
                    reqEntity.addPart(bodyPart);
                    Log.d(TAG, new StringBuilder(">>>>>>>>>>> ").append(selectedId).toString());
                } else if (fields.get(i).equals("co_mstatus")) {
                    RadioGroup rdgGender = (RadioGroup) cmp;
                    int selectedId = rdgGender.getCheckedRadioButtonId();
                    int value = 0x0;
                    // Marital status uses the same button but sends "1" for rbtTrue and "0"
                    // otherwise.
                    if (selectedId == R.id.rbtTrue) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                    bodyPart = new FormBodyPart(fields.get(i), new StringBody(String.valueOf(value)));
                    reqEntity.addPart(bodyPart);
                }
            }
            httppost.setEntity(reqEntity);

            HttpResponse response = httpclient.execute(httppost);

            // The body is read as UTF-8 and joined without line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

            responCoode = response.getStatusLine().getStatusCode();
            String sResponse;
            while ((sResponse = reader.readLine()) != null) {
                s = s.append(sResponse);
            }
            reader.close();
            System.out.println("Response: " + s);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A read failure after the status was stored sets the code back to 0, while the partly
            // read body is still returned.
            responCoode = 0x0;
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return s.toString();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(TAG, "onPostExecute : " + result);

        // Passes 0 or the HTTP status; the listener must tell success from failure by this code,
        // since the body may be partial or empty.
        callbackListener.OnTaskCompleted(TAG, result, responCoode);
    }
}
