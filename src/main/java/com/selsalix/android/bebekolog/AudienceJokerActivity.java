/*
 * Screen that shows the current question and its four answers, taken from the launching Intent,
 * and offers to share them. The screenshot bytes from the Intent are decoded once in onCreate into
 * a bitmap. Both the Facebook share button and the Twitter path in onClick reuse that bitmap. The
 * caller gets RESULT_OK either when btnBack is pressed or when a result for request code 90 comes
 * back as RESULT_OK. The system back key is ignored.
 */
package com.selsalix.android.bebekolog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudienceJokerActivity extends Activity {

    /**
     * Result code last passed to setResult from onActivityResult; it stays 0 until then.
     */
    int result = 0;
    StringBuilder sb;
    Bitmap screenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audience_joker);

        sb = new StringBuilder();
        sb.append("Ben Bebekolog! ");
        // The answers extra must hold at least four entries, one for each option A to D. Lines are
        // joined with HTML breaks because the text is later parsed by Html.fromHtml.
        sb.append(getIntent().getStringExtra("question") + " <br>");
        sb.append("A: " + getIntent().getStringArrayExtra("answers")[0] + "<br>");
        sb.append("B: " + getIntent().getStringArrayExtra("answers")[1] + "<br>");
        sb.append("C: " + getIntent().getStringArrayExtra("answers")[2] + "<br>");
        sb.append("D: " + getIntent().getStringArrayExtra("answers")[3] + "<br>");
        String question = sb.toString();

        // The screenshot extra must be present as encoded image bytes; decodeByteArray turns them
        // into the bitmap used by both share paths.
        byte[] byteArray = getIntent().getByteArrayExtra("screenshot");
        screenshot = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        SharePhoto sp = new SharePhoto.Builder().setBitmap(screenshot).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sp)
                .build();
        ShareButton shareButton = (ShareButton) findViewById(R.id.fb_share_button);
        shareButton.setShareContent(content);

        ((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml("Soruyu arkadaşlarınla paylaştığında, yalnızca bu soru için 10 dakika ek süre kazanırsın.<br><br><div class='margin:60px'>" + question + "</div>"));

        ((TextView) findViewById(R.id.txtContent)).setMovementMethod(new ScrollingMovementMethod());
    }

    public void onClick(View v) {
        if (v.getId()==R.id.btnShare) {
            // The PNG goes to a fixed name on external storage and is overwritten on every share,
            // since the stream is opened with append set to false.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sociallifeline.png";
            FileOutputStream out = null;

            try {

                File imageFile = new File(path);

                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }

                out = new FileOutputStream(new File(path), false);
                // The quality value has no effect for lossless PNG. The stream is closed before
                // the composer reads the file.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                TweetComposer.Builder builder = new TweetComposer.Builder(this)
                        .text("Ben Bebekolog'da bir soruda takıldım ve yardımınıza ihtiyacım var!")
                        .image(Uri.fromFile(imageFile));
                builder.show();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (v.getId()==R.id.btnBack) {
            // The result is set before finish so that the caller receives it.
            setResult(RESULT_OK);

            Toast.makeText(getApplicationContext(), "Bu soru için arkadaşlarından yardım istediğin için, 10 dakika ilave süre bu soruya eklenmiştir.", Toast.LENGTH_LONG).show();

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled; the screen is left only via the back button
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == 90) {
            if (responseCode == RESULT_OK) {
                result = RESULT_OK;
                setResult(result);

                // After a successful result the share button is hidden, so it cannot be used again
                // on this screen.
                findViewById(R.id.btnShare).setVisibility(View.GONE);
            }
        }
    }
}
