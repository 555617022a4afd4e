/*
 * Runs one quiz game. It fetches a list of questions from the server, shows them one at a time
 * with four shuffled answers, and drives a once-per-second countdown through a Handler that keeps
 * reposting itself. Tapping an answer pauses the countdown and asks for confirmation. Confirming
 * reveals the result after a delay that grows with the question number, plays a sound, and then
 * either moves on or ends the game. Every ending path starts GameOverActivity with an answered
 * count, a withdrawn flag and a score, then finishes. The flags chosen, timerEnabled and
 * timerDestroy are shared between click handlers, delayed runnables and the countdown, and each
 * joker flag allows its joker once per game.
 */
package com.selsalix.android.bebekolog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsalix.android.bebekolog.models.Question;
import com.selsalix.android.bebekolog.models.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivity extends Activity {

    /**
     * Looping in-game music: created in onCreate, started in onResume, paused or stopped with the
     * lifecycle, re-prepared in onRestart and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Filled once from the server response, in the order received; currentIndex walks through it.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    private Question currentQuestion = null;
    /**
     * Each joker flag is set once its joker is used, after which setJokerButtonsEnabled never
     * touches that joker's button again for the rest of the game.
     */
    private boolean audienceJokerUsed = false;
    private boolean fiftyJokerUsed = false;
    private boolean correctJokerUsed = false;
    private boolean hintJokerUsed = false;
    private SoundPool soundPool;
    /**
     * Sample ids returned by soundPool.load, kept so performCorrectAnswer and performWrongAnswer
     * can play them.
     */
    private int soundCorrect;
    private int soundWrong;

    private Handler handler;

    /**
     * True from the moment a confirmed answer is revealed until setNextQuestion shows the next
     * question. While it is true, the countdown does not tick, answer taps are ignored and the
     * leave button does nothing.
     */
    private boolean chosen = false;
    /**
     * timerEnabled only pauses the countdown and is toggled often. timerDestroy stops the handler
     * from rescheduling itself, and nothing clears it again.
     */
    private boolean timerEnabled = false;
    private boolean timerDestroy = false;

    /**
     * Seconds left for the current question, reset from R.integer.timer each time a question is
     * shown.
     */
    private int timer = 0;
    private int score = 0;
    /**
     * Snapshot of score taken at each checkpoint; this is what the player keeps after a timeout or
     * a wrong answer.
     */
    private int guaranteedScore = 0;
    /**
     * Number of questions shown so far. During a question it is one past that question's list
     * position, which is why ending paths report currentIndex - 1 as answered and the scores array
     * is read at currentIndex - 1.
     */
    private int currentIndex = 0;
    /**
     * The tapped button's parsed tag and its view id, held between the answer tap and the
     * final-answer confirmation; -1 until the first tap.
     */
    private int selectedTag = -1;
    private int selectedId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tints the indeterminate spinner that stays visible until the questions arrive.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.pink_light), PorterDuff.Mode.MULTIPLY);

        // Set before any network call, so the flag is already raised on every way out of this
        // screen, failures included.
        MainActivity.shouldRefreshUser = true;

        // Setup MediaPlayer
        mediaPlayer = MediaPlayer.create(this, R.raw.background);
        mediaPlayer.setLooping(true);
        // The volume resource is divided by 100 to fit MediaPlayer's 0 to 1 range; for example 40
        // becomes 0.4 on both channels.
        mediaPlayer.setVolume(getResources().getInteger(R.integer.ingameMusicVolume) / 100f, getResources().getInteger(R.integer.ingameMusicVolume) / 100f);

        // SoundPool.Builder and AudioAttributes exist only from Lollipop on; older devices use the
        // stream-type constructor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }

        // Loading is asynchronous; only the returned ids are kept for later playback.
        soundCorrect = soundPool.load(this, R.raw.correct, 1);
        soundWrong = soundPool.load(this, R.raw.wrong, 1);

        // Get questions from server
        RequestParams params = new RequestParams();
        params.put("userId", User.getInstance().getId());

        AsyncHttpClient client = new AsyncHttpClient();

        // Up to five retries before onFailure runs and closes the screen.
        client.setMaxRetriesAndTimeout(5, 30);
        // The path ends with the configured question count, so the server decides which questions
        // are sent and how many of them.
        client.post(String.format("%s/questions/generate/%d", getResources().getString(R.string.apiBaseURL), getResources().getInteger(R.integer.questionCount)), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String jsonString = new String(response, "UTF-8");

                    JSONObject json = new JSONObject(jsonString);

                    // Every element of "result" must carry all these keys. A missing key, or an id
                    // or level that is not numeric, throws, and the catch below closes the
                    // activity.
                    JSONArray arr = json.getJSONArray("result");

                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject obj = arr.getJSONObject(j);

                        Question q = new Question();
                        q.setId(Integer.parseInt(obj.getString("id")));
                        q.setQuestionText(obj.getString("question"));
                        q.setCorrectAnswer(obj.getString("correct"));
                        q.addOtherAnswer(obj.getString("wrong1"));
                        q.addOtherAnswer(obj.getString("wrong2"));
                        q.addOtherAnswer(obj.getString("wrong3"));
                        q.setHint(obj.getString("hint"));
                        q.setLevel(Integer.parseInt(obj.getString("level")));

                        questions.add(q);
                    }

                    // Runs only after the whole list has been parsed. If the list is empty,
                    // setNextQuestion finds currentIndex equal to the size and goes straight to
                    // game over with zero answered.
                    setNextQuestion();

                    // Swaps the loading layout for the game layout once the first question is on
                    // screen.
                    findViewById(R.id.game_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.progress_layout).setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    // Any decoding or parsing error closes the screen without a message.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Called once the retries are used up or the server answers with an error status;
                // the game cannot start without questions.
                finish();
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });

        // The tick loop starts at once, but timerEnabled stays false until setNextQuestion runs,
        // so it only reposts itself while the questions load.
        initHandler();
        handler.sendEmptyMessage(0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attributes).build();
    }

    protected void createOldSoundPool() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    private void initHandler() {
        // Created with no looper argument in onCreate, so it runs on the main thread; the flags it
        // reads are shared with click handlers without locking.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Counts down only while a question is waiting for an answer and nothing has
                // paused the countdown.
                if (!chosen && timerEnabled) {
                    // Time is up: the unanswered current question is not counted, and the player
                    // leaves with guaranteedScore, not score.
                    if (timer == 0) {
                        timerEnabled = false;
                        timerDestroy = true;

                        Intent gameOverIntent = new Intent(getApplicationContext(), GameOverActivity.class);
                        gameOverIntent.putExtra("answered", currentIndex - 1);
                        gameOverIntent.putExtra("isWithdrawn", false);
                        gameOverIntent.putExtra("score", guaranteedScore);
                        startActivity(gameOverIntent);

                        finish();
                    } else {
                        // For example, 30 becomes 29 and is shown at once; the max keeps the value
                        // from falling below -1.
                        timer = Math.max(timer - 1, -1);

                        TextView txtTimer = (TextView) findViewById(R.id.txtTimer);
                        txtTimer.setText(timer + "");
                    }
                }

                // Reposts one tick a second until timerDestroy is set, either by a timeout or in
                // onDestroy.
                if (!timerDestroy) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
    }

    protected void setNextQuestion() {
        resetButtons();
        setButtonsVisibility(View.VISIBLE);

        // Every question has been answered, so the game ends as a win with the full running score.
        if (currentIndex == questions.size()) {
            Intent gameOverIntent = new Intent(getApplicationContext(), GameOverActivity.class);
            gameOverIntent.putExtra("answered", currentIndex);
            gameOverIntent.putExtra("isWithdrawn", false);
            gameOverIntent.putExtra("score", score);
            startActivity(gameOverIntent);

            finish();
        } else {
            // The countdown runs for the question shown below, unless the checkpoint pauses it.
            timerEnabled = true;

            // Checkpoint after every tenth question, at currentIndex 10, 20 and so on. The
            // countdown stays paused while ContinueDialog asks, and its answer returns to
            // onActivityResult under request code 100.
            if (currentIndex > 0 && currentIndex % 10 == 0) {
                timerEnabled = false;

                Intent intent = new Intent(getApplicationContext(), ContinueDialog.class);
                startActivityForResult(intent, 100);

                // Leaving is allowed at a checkpoint. At currentIndex 0 it is switched off again
                // after resetButtons enabled it, so the player cannot leave before answering
                // anything.
                findViewById(R.id.btnLeave).setEnabled(true);

                // Locks in the score earned so far as the amount kept if a later question is lost.
                guaranteedScore = score;
            } else if (currentIndex == 0) {
                findViewById(R.id.btnLeave).setEnabled(false);
            }

            // Buttons A to D take answers 0 to 3 of the shuffled list, so getCorrectIndex and each
            // button's tag must refer to these same positions.
            currentQuestion = questions.get(currentIndex);
            currentQuestion.shuffleAnswers();

            TextView txtQuestion = (TextView) findViewById(R.id.txtQuestion);
            TextView txtScore = (TextView) findViewById(R.id.txtScore);
            TextView txtHint = (TextView) findViewById(R.id.txtHint);

            ((Button) findViewById(R.id.btnAnswerA)).setText(currentQuestion.getAnswers().get(0));
            ((Button) findViewById(R.id.btnAnswerB)).setText(currentQuestion.getAnswers().get(1));
            ((Button) findViewById(R.id.btnAnswerC)).setText(currentQuestion.getAnswers().get(2));
            ((Button) findViewById(R.id.btnAnswerD)).setText(currentQuestion.getAnswers().get(3));
            txtQuestion.setText(currentQuestion.getQuestionText());
            txtHint.setText(currentQuestion.getHint());
            txtScore.setText(score + "");

            // Clearing chosen here re-enables answer taps, leaving and the countdown for the new
            // question.
            chosen = false;
            timer = getResources().getInteger(R.integer.timer);

            // Incremented last, so everything above still sees the previous count.
            currentIndex += 1;
        }
    }

    private void resetButtons() {
        ((AnswerButton) findViewById(R.id.btnAnswerA)).setChecked(false);
        ((AnswerButton) findViewById(R.id.btnAnswerB)).setChecked(false);
        ((AnswerButton) findViewById(R.id.btnAnswerC)).setChecked(false);
        ((AnswerButton) findViewById(R.id.btnAnswerD)).setChecked(false);

        // setButtonsEnabled also re-enables btnLeave, and only unused jokers come back.
        setButtonsEnabled(true);
        setJokerButtonsEnabled(true);
    }

    private void setButtonsEnabled(boolean enabled) {
        findViewById(R.id.btnAnswerA).setEnabled(enabled);
        findViewById(R.id.btnAnswerB).setEnabled(enabled);
        findViewById(R.id.btnAnswerC).setEnabled(enabled);
        findViewById(R.id.btnAnswerD).setEnabled(enabled);
        findViewById(R.id.btnLeave).setEnabled(enabled);
    }

    private void setButtonsVisibility(int visibility) {
        findViewById(R.id.btnAnswerA).setVisibility(visibility);
        findViewById(R.id.btnAnswerB).setVisibility(visibility);
        findViewById(R.id.btnAnswerC).setVisibility(visibility);
        findViewById(R.id.btnAnswerD).setVisibility(visibility);
    }

    /**
     * Jokers that were already used keep whatever state they have, so they stay disabled after
     * onJokerButtonClick turned them off.
     */
    private void setJokerButtonsEnabled(boolean enabled) {
        if (!audienceJokerUsed)
            findViewById(R.id.btnAudienceJoker).setEnabled(enabled);

        if (!fiftyJokerUsed)
            findViewById(R.id.btnFiftyJoker).setEnabled(enabled);

        if (!correctJokerUsed)
            findViewById(R.id.btnCorrectJoker).setEnabled(enabled);

        if (!hintJokerUsed)
            findViewById(R.id.btnHintJoker).setEnabled(enabled);
    }

    private void performCorrectAnswer(int id) {
        ((AnswerButton) findViewById(id)).setCorrect(true);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Plays at the music stream's current level as a fraction of its maximum; for example 7 of
        // 15 gives about 0.47.
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;

        soundPool.play(soundCorrect, volume, volume, 1, 0, 1f);

        // Base points for this question's position, read from the scores array at currentIndex -
        // 1.
        int add = getResources().getIntArray(R.array.scores)[currentIndex - 1];
        // The penalty grows with each second used beyond maxScoreAllowedSecs. Example: a timer of
        // 30, maxScoreAllowedSecs of 5, 20 seconds left and a base of 100 give max(0, 25 - 20) =
        // 5, then 0.035 * 5 * 100 = 17.5, rounded up to 18, so 82 points are added.
        float dis = 0.035f * (Math.max(0, (getResources().getInteger(R.integer.timer) - getResources().getInteger(R.integer.maxScoreAllowedSecs)) - timer) * add);

        add -= (int) Math.ceil(dis);
        score += add;

        // chosen stays true during this delay, so taps and the countdown stay idle until the next
        // question appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNextQuestion();
            }
        }, getResources().getInteger(R.integer.nextQuestionDelay));
    }

    /**
     * Marks the tapped button as wrong and the button at the correct position as right, so the
     * player sees both answers.
     */
    private void performWrongAnswer(int id) {
        ((AnswerButton) findViewById(id)).setCorrect(false);

        View button = null;

        if (currentQuestion.getCorrectIndex() == 0) {
            button = findViewById(R.id.btnAnswerA);
        } else if (currentQuestion.getCorrectIndex() == 1) {
            button = findViewById(R.id.btnAnswerB);
        } else if (currentQuestion.getCorrectIndex() == 2) {
            button = findViewById(R.id.btnAnswerC);
        } else if (currentQuestion.getCorrectIndex() == 3) {
            button = findViewById(R.id.btnAnswerD);
        }

        if (button != null) {
            ((AnswerButton) button).setCorrect(true);
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;

        soundPool.play(soundWrong, volume, volume, 1, 0, 1f);

        // After the same delay used between questions, the game ends with the checkpoint score.
        // The current question counts as not answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent gameOverIntent = new Intent(getApplicationContext(), GameOverActivity.class);
                gameOverIntent.putExtra("answered", currentIndex - 1);
                gameOverIntent.putExtra("isWithdrawn", false);
                gameOverIntent.putExtra("score", guaranteedScore);
                startActivity(gameOverIntent);

                finish();
            }
        }, getResources().getInteger(R.integer.nextQuestionDelay));
    }

    /**
     * Entry point for a tap on one of the four answer buttons.
     */
    public void onAnswerButtonClick(View view) {
        // While an answer is revealed, further taps wait for the next question.
        if (chosen) {
            return;
        }

        try {
            // The cast and the tag parse happen inside the try, so a view that is not an
            // AnswerButton, or a tag that is not numeric, leaves selectedTag and selectedId
            // unchanged.
            AnswerButton button = (AnswerButton) view;

            // The countdown stays paused while the player decides between confirming and taking
            // the choice back.
            timerEnabled = false;

            selectedTag = Integer.parseInt((String) button.getTag());
            selectedId = button.getId();

            // Locks answers, leaving and jokers, so only the final-answer layout shown next can be
            // used.
            setButtonsEnabled(false);
            setJokerButtonsEnabled(false);

            findViewById(R.id.final_answer_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.answer_buttons_layout).setVisibility(View.INVISIBLE);
        } catch (Exception ex) {

        }
    }

    /**
     * Handles both buttons of the final-answer prompt and always returns to the answer layout
     * first.
     */
    public void onFinalAnswerClick(View view) {
        findViewById(R.id.final_answer_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.answer_buttons_layout).setVisibility(View.VISIBLE);

        // The reveal is delayed by answerDelayBase plus currentIndex times answerDelayMultiplier;
        // with 1000 and 100 on the fifth question, that is 1500 ms.
        if (view.getId() == R.id.btnFinalAnswerYes) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Inputs come back before the reveal, but setting chosen right after makes
                    // answer taps and leaving return early until the next question.
                    setButtonsEnabled(true);
                    setJokerButtonsEnabled(true);

                    if (currentQuestion != null) {
                        chosen = true;

                        if (currentQuestion.isCorrectIndex(selectedTag)) {
                            performCorrectAnswer(selectedId);
                        } else {
                            performWrongAnswer(selectedId);
                        }

                        // Blinks the correct answer whether the choice was right or wrong.
                        animateAnswerButton();
                    }
                }
            }, getResources().getInteger(R.integer.answerDelayBase) + (currentIndex * getResources().getInteger(R.integer.answerDelayMultiplier)));
        } else if (view.getId() == R.id.btnFinalAnswerNo) {
            // Restores the inputs and resumes the countdown from where it was paused, then
            // unchecks the button that was tapped.
            setButtonsEnabled(true);
            setJokerButtonsEnabled(true);

            timerEnabled = true;

            ((AnswerButton) findViewById(selectedId)).setChecked(false);
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size over a white background. It
     * returns null for a null view or when creation throws, for example at a zero width or height.
     */
    public Bitmap takeScreenshot(View v) {
        Bitmap screenshot = null;

        try {
            if (v != null) {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(screenshot);
                canvas.drawColor(getResources().getColor(R.color.white));
                v.draw(canvas);
            }
        } catch (Exception ex) {

        }

        return screenshot;
    }

    public void onJokerButtonClick(View view) {
        if (view.getId() == R.id.btnAudienceJoker) {
            if (!audienceJokerUsed) {
                timerEnabled = false;

                // Sends the question text, the four answers in their on-screen order and a PNG of
                // the game layout; the result comes back to onActivityResult under request code
                // 80.
                Bitmap bmp = takeScreenshot(findViewById(R.id.game_layout));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Intent intent = new Intent(getApplicationContext(), AudienceJokerActivity.class);
                intent.putExtra("question", currentQuestion.getQuestionText());
                intent.putExtra("answers", new String[]{currentQuestion.getAnswers().get(0), currentQuestion.getAnswers().get(1), currentQuestion.getAnswers().get(2), currentQuestion.getAnswers().get(3)});
                intent.putExtra("screenshot", byteArray);

                startActivityForResult(intent, 80);

                audienceJokerUsed = true;
            }
        } else if (view.getId() == R.id.btnCorrectJoker) {
            if (!correctJokerUsed) {
                // Clicks the button at the correct position, so that button's own click handling
                // takes over from here.
                performCorrectJoker();
                correctJokerUsed = true;
            }
        } else if (view.getId() == R.id.btnFiftyJoker) {
            if (!fiftyJokerUsed) {
                performFiftyJoker();
                fiftyJokerUsed = true;
            }
        } else if (view.getId() == R.id.btnHintJoker) {
            if (!hintJokerUsed) {
                performHintJoker();
                hintJokerUsed = true;
            }
        }

        // The tapped joker button is disabled even when its joker had already been used.
        view.setEnabled(false);
    }

    private void performHintJoker() {
        Animation hint_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hint_fade_in);
        Animation question_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.question_fade_out);

        // Pauses the countdown for two seconds while the hint fades in and the question fades out,
        // then resumes it.
        timerEnabled = false;

        findViewById(R.id.txtHint).startAnimation(hint_animation);
        findViewById(R.id.txtQuestion).startAnimation(question_animation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timerEnabled = true;
            }
        }, 2000);
    }

    /**
     * Hides two of the three wrong answers at random. Example: if the correct index is 2, the
     * candidates are [0, 1, 3]; drawing i = 1 removes 1 and leaves [0, 3], and the second draw
     * picks one of those. Because the first pick is removed, the two picks always differ.
     */
    private void performFiftyJoker() {
        ArrayList<Integer> validIndices = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            if (i != currentQuestion.getCorrectIndex())
                validIndices.add(i);
        }

        Random rand = new Random();

        int i = rand.nextInt(3);
        int disabledChoice1 = validIndices.get(i);

        validIndices.remove(i);

        int disabledChoice2 = validIndices.get(rand.nextInt(2));

        // Hidden answers are also disabled, so they cannot be tapped. resetButtons and
        // setButtonsVisibility restore them on the next question.
        if (disabledChoice1 == 0 || disabledChoice2 == 0) {
            findViewById(R.id.btnAnswerA).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAnswerA).setEnabled(false);
        }

        if (disabledChoice1 == 1 || disabledChoice2 == 1) {
            findViewById(R.id.btnAnswerB).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAnswerB).setEnabled(false);
        }

        if (disabledChoice1 == 2 || disabledChoice2 == 2) {
            findViewById(R.id.btnAnswerC).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAnswerC).setEnabled(false);
        }

        if (disabledChoice1 == 3 || disabledChoice2 == 3) {
            findViewById(R.id.btnAnswerD).setVisibility(View.INVISIBLE);
            findViewById(R.id.btnAnswerD).setEnabled(false);
        }
    }

    private void performCorrectJoker() {
        switch (currentQuestion.getCorrectIndex()) {
            case 0:
                findViewById(R.id.btnAnswerA).performClick();
                break;
            case 1:
                findViewById(R.id.btnAnswerB).performClick();
                break;
            case 2:
                findViewById(R.id.btnAnswerC).performClick();
                break;
            case 3:
                findViewById(R.id.btnAnswerD).performClick();
                break;
        }
    }

    /**
     * Withdrawing keeps the full running score, unlike a timeout or a wrong answer, and counts
     * currentIndex - 1 questions as answered.
     */
    public void onClick(View view) {
        // Leaving waits, like the answers, until the revealed answer has had its effect.
        if (view.getId() == R.id.btnLeave && !chosen) {
            Intent gameOverIntent = new Intent(getApplicationContext(), GameOverActivity.class);
            gameOverIntent.putExtra("answered", currentIndex - 1);
            gameOverIntent.putExtra("isWithdrawn", true);
            gameOverIntent.putExtra("score", score);
            startActivity(gameOverIntent);

            finish();
        }
    }

    /**
     * Empty body with no super call, so the back key never closes the game; it ends only through
     * the paths above.
     */
    @Override
    public void onBackPressed() {

    }

    private void animateAnswerButton() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_loop);
        // Repeat count is half of nextQuestionDelay divided by 300, in integer maths; for example
        // a delay of 3000 gives 1500 / 300 = 5.
        int repeat = (getResources().getInteger(R.integer.nextQuestionDelay) / 2) / 300;
        animation.setRepeatCount(repeat);

        View button = null;

        if (currentQuestion.getCorrectIndex() == 0) {
            button = findViewById(R.id.btnAnswerA);
        } else if (currentQuestion.getCorrectIndex() == 1) {
            button = findViewById(R.id.btnAnswerB);
        } else if (currentQuestion.getCorrectIndex() == 2) {
            button = findViewById(R.id.btnAnswerC);
        } else if (currentQuestion.getCorrectIndex() == 3) {
            button = findViewById(R.id.btnAnswerD);
        }

        if (button != null) {
            button.startAnimation(animation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the audience joker: the countdown resumes whatever the result. RESULT_OK adds
        // 600 to timer and keeps the joker button disabled.
        if (requestCode == 80) {
            timerEnabled = true;

            if (resultCode == RESULT_OK) {
                audienceJokerUsed = true;
                timer += 600;

                findViewById(R.id.btnAudienceJoker).setEnabled(false);
            }
        } else if (requestCode == 100) {
            // Result of the checkpoint dialog: RESULT_OK withdraws with the current score, and
            // RESULT_CANCELED continues the game with the countdown running.
            if (resultCode == RESULT_OK) {
                Intent gameOverIntent = new Intent(getApplicationContext(), GameOverActivity.class);
                gameOverIntent.putExtra("answered", currentIndex - 1);
                gameOverIntent.putExtra("isWithdrawn", true);
                gameOverIntent.putExtra("score", score);
                startActivity(gameOverIntent);

                finish();
            } else if (resultCode == RESULT_CANCELED) {
                timerEnabled = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rewinds and pauses MainActivity's shared static player so that only this screen's music
        // plays.
        MainActivity.mediaPlayer.pause();
        MainActivity.mediaPlayer.seekTo(0);

        mediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only pauses, so onResume can continue the track from the same spot.
        mediaPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After stop the player must be prepared again before it can start, which onRestart
        // handles.
        mediaPlayer.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStop stopped the player, and it must be prepared again before onResume can start it.
        try {
            mediaPlayer.prepare();
        } catch (IOException ex) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both players are released here and must not be used afterwards.
        mediaPlayer.release();
        soundPool.release();

        // The next tick of the countdown handler sees these flags and stops reposting itself.
        timerDestroy = true;
        timerEnabled = false;
    }
}
