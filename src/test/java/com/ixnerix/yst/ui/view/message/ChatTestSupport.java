package com.ixnerix.yst.ui.view.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnerix.yst.Idle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.Touch;
import com.ixnerix.yst.entity.message.LocationEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.lessons.LessonTestSupport;
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity;
import com.ixnerix.yst.ui.view.message.conversation.ImagePreviewActivity;
import com.ixnerix.yst.ui.view.message.location.LocationSelectActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** A user's inputs in the chat screen; the album, the camera and the map fix are the host's part. */
public class ChatTestSupport {

    /** The IM login the main shell does after the app's login. */
    public static void imLogin(String id) {
        TIMManager.getInstance().login(id, "", new TIMCallBack() {
            @Override public void onError(int code, String desc) { throw new AssertionError(desc); }
            @Override public void onSuccess() { }
        });
    }

    /** The main screen, then home: the app in the background, the host listing its task with the main screen at its base. */
    public static MainActivity inBackground() {
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(shell.get(), MainActivity.class);
        shadowOf((ActivityManager) shell.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return shell.get();
    }

    /** A picture file as the album or the map screenshot gives it. */
    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static void sendText(ConversationChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        Touch.tap(Touch.text(root(chat), "发送"));
    }

    /** 相册: the album answers with the picture, the preview sends it. */
    public static void sendPicture(ConversationChatActivity chat, File picture) {
        Touch.tap(Touch.text(root(chat), "相册"));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        Touch.tap(Touch.text(root(screen), "发送"));
        shadowOf(chat).receiveResult(preview.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** 位置: the location screen opens; the map fix and its screenshot come back as its broadcast of the place. */
    public static void sendLocation(ConversationChatActivity chat, LocationEntity place) throws Exception {
        Touch.tap(Touch.text(root(chat), "位置"));
        Touch.started(LocationSelectActivity.class);
        place.setScreenShotPath(picture("map.png").getPath());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("select_location")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("location", place));
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list that shows the text, scrolled into the list as a user's swipe would. */
    public static View rowOf(ListView list, String text) {
        for (int i = 0; !shows(list, text); i++) {
            if (i >= list.getAdapter().getCount()) throw new AssertionError("no row shows \"" + text + "\"");
            list.setSelection(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View view = Touch.text(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LessonTestSupport.texts(list.getChildAt(i)).contains(text)) return true;
        }
        return false;
    }

    /** The number of messages the chat lists once its history has loaded (the IM stand-in keeps earlier tests' chats). */
    public static int count(ConversationChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_chat_content);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.getAdapter().getCount();
    }

    /** The shown row of the chat's message at that position, once the list is laid out with it. */
    public static View row(ConversationChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.lv_chat_content);
        Idle.until(() -> list.getAdapter().getCount() > position && list.getChildCount() > 0);
        list.setSelection(position);
        Idle.until(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}
