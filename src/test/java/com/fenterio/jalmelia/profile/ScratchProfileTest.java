package com.fenterio.jalmelia.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fenterio.jalmelia.EditNameActivity;
import com.fenterio.jalmelia.ProfileBaseActivity;
import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.DatabaseReset;
import com.fenterio.jalmelia.model.ProfileBase;
import com.fenterio.jalmelia.model.dao.ProfileBaseDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchProfileTest {
    static backend.BackendServer server;

    @Before
    public void setUp() throws Exception {
        DatabaseReset.reset();
        if (server == null) {
            server = backend.BackendServer.start(0);
            System.setProperty("jalmelia.host", server.url());
        }
        server.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                .putString("cid", "101").commit();
    }

    static void waitUntil(BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timeout");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void all() throws Exception {
        ProfileBaseActivity a = Robolectric.buildActivity(ProfileBaseActivity.class).setup().get();
        waitUntil(() -> text(a, R.id.card_profile_name).length() > 0);
        ProfileBaseDao dao = new ProfileBaseDao(a);
        // gender
        a.findViewById(R.id.container_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("checked=" + d.getListView().getCheckedItemPosition());
        shadowOf(d).clickOnItem(0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("G=" + text(a, R.id.card_profile_gender) + " row=" + dao.listAll().get(0).getCp_gender());
        // date
        a.findViewById(R.id.container_birth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(1985, 4, 17);
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DOB=" + text(a, R.id.card_profile_birth) + " row=" + dao.listAll().get(0).getCp_dob());
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle();
        // picture
        a.findViewById(R.id.container_profile_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pd = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(pd).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        System.out.println("pick=" + pick.intent + " rc=" + pick.requestCode);
        File src = new File(a.getCacheDir(), "gallery.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff336699);
        try (FileOutputStream o = new FileOutputStream(src)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        System.out.println("crop=" + crop.intent + " rc=" + crop.requestCode + " extras=" + crop.intent.getExtras());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(src.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        String before = dao.listAll().get(0).getCp_image();
        waitUntil(() -> !String.valueOf(dao.listAll().get(0).getCp_image()).equals(before));
        System.out.println("IMG=" + dao.listAll().get(0).getCp_image());
        // name
        a.findViewById(R.id.container_name).performClick();
        ShadowActivity.IntentForResult nm = sa.getNextStartedActivityForResult();
        EditNameActivity en = Robolectric.buildActivity(EditNameActivity.class, nm.intent).setup().get();
        ((TextView) en.findViewById(R.id.text_fname)).setText("Ayu");
        shadowOf(en).clickMenuItem(R.id.action_save);
        waitUntil(en::isFinishing);
        sa.receiveResult(nm.intent, shadowOf(en).getResultCode(), shadowOf(en).getResultIntent());
        System.out.println("NAME=" + text(a, R.id.card_profile_name));
    }
}
