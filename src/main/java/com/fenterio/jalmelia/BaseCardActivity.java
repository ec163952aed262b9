/*
 * Base activity for profile card screens that compares form inputs with the first stored
 * ProfileBase record and pushes the changes the user picks. Subclasses register field names and
 * their views in matching order through fields() and cmps(), then checkValue() walks them and
 * fills six-slot arrays indexed street 0, first name 1, last name 2, birth date 3, marital status
 * 4, gender 5 with the stored value, the typed value and a changed flag. A subclass then supplies
 * checkboxes keyed by the same indexes via setUpdateProfileData(), and updateDataProfile() sends
 * each checked change to its remote service, where one exists, and writes it to the local DAO.
 * resetChangeProfileFlag() and resetCheckedProfileData() clear that state between rounds.
 */
package com.fenterio.jalmelia;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;
import com.jalmelia.services.ProfileBaseAddressService;
import com.jalmelia.services.ProfileBaseDobService;
import com.jalmelia.services.ProfileBaseGenderService;
import com.jalmelia.services.ProfileBaseMaritalService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Class untuk menampung card-card profile
 */
public abstract class BaseCardActivity extends BaseActivity {

    /**
     * Profile Base
     */
    private ProfileBaseDao profileBaseDao;
    /**
     * flag untuk melakukan pengecekan perubahan
     * data profile base.
     */
    private boolean[] changeProfileBase;
    /**
     * menyimpan data profile sebelumnya
     */
    private String[] valueProfile;
    /**
     * menyimpan data profile dari inputan
     */
    private String[] valueFrm;
    /**
     * menyimpan nama field.
     */
    private List<String> fields;
    /**
     * menyimpan component.
     */
    private List<View> cmps;
    /**
     * menyimpan status apakah profile berbeda dengan
     * yang diinput dilayar
     */
    private boolean isChangeProfile;

    /**
     * List dari check box
     */
    private HashMap<Integer, CheckBox> checkedProfileData;

    /**
     * Six slots, one per profile item, sized to match the fixed indexes used in checkValue() and
     * updateDataProfile().
     */
    public BaseCardActivity(){
        changeProfileBase = new boolean[6];
        valueProfile = new String[6];
        valueFrm = new String[6];
        fields = new ArrayList<String>();
        cmps = new ArrayList<View>();
        isChangeProfile = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is built here because it needs the application context, so checkValue() and
        // updateDataProfile() must not run before onCreate.
        profileBaseDao = new ProfileBaseDao(getApplicationContext());
    }

    /**
     * menghasilkan daftar nama field.
     *
     * @return fields
     */
    public List<String> fields() {
        // The live list is returned, so subclasses add names to it directly, and each name's
        // position must match its view's position in cmps().
        return fields;
    }

    /**
     * menghasilkan comppent setiap field
     *
     * @return cmps
     **/
    public List<View> cmps() {
        // Read in parallel with fields() by position, so a view added out of order is compared
        // against the wrong profile item.
        return cmps;
    }

    /**
     * menghasilkan status apakah terjadi perubahan data
     *
     * @return isChangeProfile
     **/
    public boolean isChangeProfile() {
        return isChangeProfile;
    }

    /**
     * array yang menampung data yg sblmnya untuk
     * profile base
     *
     * @return valueProfile
     **/
    public String[] valueProfile() {
        // checkValue() replaces this array with a new one, so an array obtained before that call
        // no longer reflects later checks.
        return valueProfile;
    }

    /**
     * array yang menampung data dari inputan
     *
     * @return valueFrm
     */
    public String[] valueFrm() {
        // Also replaced on every checkValue() call, and updateDataProfile() reads the current
        // array from the field when it sends values.
        return valueFrm;
    }

    /**
     * array yang menampung data perubahan
     *
     * @return changeProfileBase
     */
    public boolean[] changeProfileBase() {
        // Returned by reference, and entries stay true until resetChangeProfileFlag() clears them.
        return changeProfileBase;
    }

    /**
     * di pabaringkeun ku card activity
     * @param checkedBox
     */
    public void setUpdateProfileData(HashMap<Integer, CheckBox> checkedBox){
        // Keys are the slot indexes 0 to 5, and a slot without a key, or with an unchecked box, is
        // skipped by updateDataProfile().
        checkedProfileData = checkedBox;
    }

    /**
     * Implemented by each card screen; nothing in this class calls it.
     */
    public abstract void onSave();

    /**
     * dipake deui pikeun reset flag changeProfile
     */
    public void resetChangeProfileFlag(){
        // checkValue() only ever sets flags to true, so this is the only place they return to
        // false before a new comparison round.
        for(int x=0;x<changeProfileBase.length;x++){
            changeProfileBase[x]=false;
        }
    }

    /**
     * reset data form profile
     */
    public void resetCheckedProfileData(){
        // With the map null, updateDataProfile() does nothing.
        checkedProfileData = null;
    }

    /**
     * update data profile
     */
    public void updateDataProfile(){
        if (checkedProfileData != null) {
            for (int i = 0; i < changeProfileBase.length; i++) {
                try {

                    // Only slots the subclass supplied a checkbox for are considered.
                    if (checkedProfileData.containsKey(i)) {

                        // The first stored record is reloaded for every slot, so a change saved
                        // for an earlier slot is read back before the next one is applied; an
                        // empty table throws here and that slot is dropped by the catch below.
                        ProfileBase pBase = profileBaseDao.listAll().get(0);
                        CheckBox chkBox = checkedProfileData.get(i);
                        Log.d("updateDataProfile", ">>>>>>>>> " + chkBox.isChecked() + " " + i);
                        if (chkBox.isChecked()) {
                            switch (i) {
                                case 0:
                                    Log.d("updateDataProfile", "UPDATEING BASE PROFILE ADDRESS");
                                    // The remote address update carries the stored city, province,
                                    // state and zip codes together with the new street from
                                    // valueFrm[0].
                                    ProfileBaseAddressService profileAddressService = new ProfileBaseAddressService(null);
                                    profileAddressService.setCityId(pBase.getC_id());
                                    profileAddressService.setProvinceId(pBase.getP_id());
                                    profileAddressService.setStateId(pBase.getS_id());
                                    profileAddressService.setCjmId(getRegisterDap().getCjmid());
                                    profileAddressService.setStreet(valueFrm[0]);
                                    profileAddressService.setZipCode(pBase.getZ_code());
                                    profileAddressService.execute();
                                    // The local record is written right after execute() is called,
                                    // without looking at any result from the service.
                                    pBase.setA_street(valueFrm[0]);
                                    // Writes lock on the DAO object, so they are serialized with
                                    // any other code that synchronizes on the same instance.
                                    synchronized (profileBaseDao){
                                        profileBaseDao.update(pBase);
                                    }

                                    break;
                                case 1:
                                    Log.d("updateDataProfile", "update fname " + valueFrm[1]);
                                    // First and last name changes are stored locally only, with no
                                    // service call.
                                    pBase.setCp_fname(valueFrm[1]);
                                    synchronized (profileBaseDao){
                                        profileBaseDao.update(pBase);
                                    }
                                    break;
                                case 2:
                                    pBase.setCp_lname(valueFrm[2]);
                                    synchronized (profileBaseDao){
                                        profileBaseDao.update(pBase);
                                    }
                                    break;
                                case 3:
                                    Log.d("updateDataProfile", "DOB " + valueFrm[3]);
                                    ProfileBaseDobService profileBaseDobService = new ProfileBaseDobService(null);
                                    profileBaseDobService.setCjmId(getRegisterDap().getCjmid());
                                    profileBaseDobService.setDob(valueFrm[3]);
                                    profileBaseDobService.execute();

                                    try {
                                        // The typed date is read as MM/dd/yyyy and stored as whole
                                        // seconds, for example 1500000000123 ms becomes
                                        // "1500000000"; on a parse error the remote call above has
                                        // already run, but the local value stays unchanged.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                                        Date dt = dateFormat.parse(valueFrm[3]);
                                        pBase.setCp_dob(String.valueOf(dt.getTime() / 1000));
                                        profileBaseDao.update(pBase);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 4:
                                    Log.d("updateDataProfile", ">>>>>>>>>>>> MARITAL" + valueFrm[4]);
                                    ProfileBaseMaritalService profileBaseMaritalService = new ProfileBaseMaritalService(null);
                                    profileBaseMaritalService.setCjmId(getRegisterDap().getCjmid());
                                    profileBaseMaritalService.setMarital(valueFrm[4]);
                                    profileBaseMaritalService.execute();

                                    // valueFrm[4] holds "1" or "0" as produced by checkValue().
                                    pBase.setCp_mstatus(valueFrm[4]);
                                    synchronized (profileBaseDao){
                                        profileBaseDao.update(pBase);
                                    }

                                    break;
                                case 5:
                                    Log.d("updateDataProfile", "GENDER : " + valueFrm[5]);
                                    ProfileBaseGenderService profileBaseGenderService = new ProfileBaseGenderService(null);
                                    profileBaseGenderService.setCjmId(getRegisterDap().getCjmid());
                                    profileBaseGenderService.setGender(valueFrm[5]);
                                    profileBaseGenderService.execute();

                                    // valueFrm[5] holds "1" or "2" as produced by checkValue().
                                    pBase.setCp_gender(valueFrm[5]);
                                    synchronized (profileBaseDao){
                                        profileBaseDao.update(pBase);
                                    }

                                    break;
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * mengecek nilai pada field.
     * user yang mengisi field
     */
    public void checkValue() {
        // Slots with no change detected in this call stay null in the fresh arrays.
        valueProfile = new String[6];
        valueFrm = new String[6];

        isChangeProfile = false;
        // With no stored record no field is compared, and isChangeProfile then depends only on
        // flags left over from earlier calls.
        if (profileBaseDao.listAll().size() > 0) {
            ProfileBase pBase = profileBaseDao.listAll().get(0);
            // A field name that matches none of the branches below is ignored.
            for (int i = 0; i < fields.size(); i++) {
                try {
                    String fieldCol = fields.get(i);
                    View cmp = cmps.get(i);
                    if (fieldCol.equals("a_street")) {
                        EditText cmpInst = (EditText) cmp;
                        // The street is compared exactly, case included.
                        if (!cmpInst.getText().toString().equals(pBase.getA_street())) {
                            changeProfileBase[0] = true;
                            valueProfile[0] = pBase.getA_street();
                            valueFrm[0] = cmpInst.getText().toString();
                        }

                    } else if (fieldCol.equals("co_fname")) {
                        EditText cmpInst = (EditText) cmp;

                        // Names compare case-insensitively in the default locale, so typed "ANA"
                        // against stored "ana" is no change; when they differ, the typed spelling
                        // is what gets saved.
                        String textVal = cmpInst.getText().toString().toLowerCase(Locale.getDefault());
                        if (!textVal.equals(pBase.getCp_fname().toLowerCase(Locale.getDefault()))) {
                            changeProfileBase[1] = true;
                            valueProfile[1] = pBase.getCp_fname();
                            valueFrm[1] = cmpInst.getText().toString();
                        }
                    } else if (fieldCol.equals("co_lname")) {
                        EditText cmpInst = (EditText) cmp;
                        String textVal = cmpInst.getText().toString().toLowerCase(Locale.getDefault());
                        if (!textVal.equals(pBase.getCp_lname().toLowerCase(Locale.getDefault()))) {
                            changeProfileBase[2] = true;
                            valueProfile[2] = pBase.getCp_lname();
                            valueFrm[2] = cmpInst.getText().toString();
                        }
                    } else if (fieldCol.equals("co_dob")) {
                        TextView cmpInst = (TextView) cmp;
                        // The stored birth date is in seconds since the epoch. It is turned into
                        // milliseconds and formatted the same way as the on-screen text, so the
                        // two strings can be compared directly.
                        Date dates = new Date(Long.parseLong(pBase.getCp_dob()) * 1000);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                        Log.d("checkProfileField", "people_date P: " + dateFormat.format(dates) + " V : " + cmpInst.getText().toString());
                        if (!dateFormat.format(dates).equals(cmpInst.getText().toString())) {
                            changeProfileBase[3] = true;
                            valueProfile[3] = dateFormat.format(dates);
                            valueFrm[3] = cmpInst.getText().toString();

                        }
                    } else if (fieldCol.equals("co_mstatus")) {
                        RadioGroup rdgGender = (RadioGroup) cmp;
                        int selectedId = rdgGender.getCheckedRadioButtonId();
                        int value = 0;
                        // Selecting rbtTrue maps to "1"; any other button, or no selection (-1),
                        // maps to "0".
                        if (selectedId == R.id.rbtTrue)
                            value = 1;
                        else
                            value = 0;

                        Log.d("checkProfileField", "MARITAL Selected ID: " + selectedId + " RBT : " + R.id.rbtTrue + " P:" + pBase.getCp_mstatus() + " V: " + value);
                        if (!pBase.getCp_mstatus().equals(String.valueOf(value))) {
                            changeProfileBase[4] = true;
                            valueProfile[4] = pBase.getCp_mstatus();
                            valueFrm[4] = String.valueOf(value);
                        }


                    } else if (fieldCol.equals("co_gender")) {
                        RadioGroup rdgGender = (RadioGroup) cmp;
                        int selectedId = rdgGender.getCheckedRadioButtonId();
                        int value = 0;
                        // rbtTrue maps to "1", anything else, including no selection, to "2".
                        if (selectedId == R.id.rbtTrue)
                            value = 1;
                        else
                            value = 2;

                        Log.d("checkProfileField", "GENDER Selected ID: " + selectedId + " RBT : " + R.id.rbtTrue + " P:" + pBase.getCp_gender() + " V: " + value);
                        // A null stored gender skips the comparison, so no gender change is
                        // flagged in that case.
                        if (pBase.getCp_gender()!=null && !pBase.getCp_gender().equals(String.valueOf(value))) {
                            changeProfileBase[5] = true;
                            valueProfile[5] = pBase.getCp_gender();
                            valueFrm[5] = String.valueOf(value);
                        }


                    }

                } catch (Exception e) {
                    // A failure on one field, such as a view of the wrong type or an unparsable
                    // stored date, is logged and the remaining fields are still checked.
                    e.printStackTrace();
                }
            }
        }

        // isChangeProfile becomes true if any of the six flags is set, including flags left set by
        // earlier calls.
        for(int x=0;x<changeProfileBase.length;x++){
            Log.d("changeProfileBase"," CHANGE VAL" + changeProfileBase[x]);
            if(changeProfileBase[x]){
                isChangeProfile = true;
            }
        }
    }
}
