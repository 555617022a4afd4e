package com.selsalix.android.bebekolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

	static final int GREEN = 0xFF2E7D32, RED = 0xFFC62828;

	/** The rows of the list once it has loaded. */
	static View[] rows(ListActivity list) throws InterruptedException {
		await(() -> visible(list, R.id.list_layout));
		ListView listView = list.findViewById(R.id.listView);
		View[] rows = new View[listView.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = listView.getAdapter().getView(i, null, listView);
		}
		return rows;
	}

	static TextView field(View row, int id) {
		return row.findViewById(id);
	}

	@Test
	public void prizeScreenShowsTheUsersPrizeAndPlayStartsTheGame() throws Exception {
		PrizeActivity prize = open(signIn("ayse@example.com").get(), R.id.btnPlay, PrizeActivity.class);
		ImageView image = prize.findViewById(R.id.imgPrize);
		await(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(128, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		prize.onPlayClicked(null);
		assertEquals(GameActivity.class.getName(), shadowOf(prize).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameOverSendsTheScoreAndShowsTheCreditsEarned() throws Exception {
		signIn("ayse@example.com");
		Intent ended = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class).putExtra("score", 2500).putExtra("answered", 5).putExtra("isWithdrawn", false);
		GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, ended).setup().get();
		await(() -> visible(over, R.id.main_layout));
		assertEquals("Toplam Puan: 2500", text(over, R.id.txtFinalScore));
		// two credits for 2000 points and five for a game ended with points
		assertEquals("7 kredi kazan\u0131ld\u0131.", text(over, R.id.txtFinalCredits));
		assertEquals("5 soru cevapland\u0131.", text(over, R.id.txtFinalAnswered));

		over.findViewById(R.id.btnLeaderboards).performClick();
		View[] rows = rows(next(over, ListActivity.class).get());
		assertEquals("6700", text(rows[1], R.id.txtScore));
	}

	@Test
	public void leaderboardMarksTheUsersOwnRow() throws Exception {
		ListActivity list = open(signIn("ayse@example.com").get(), R.id.btnLeaderboards, ListActivity.class);
		View[] rows = rows(list);
		assertEquals("Puan Durumu", text(list, R.id.txtPageTitle));
		assertEquals("3 kullanıcı listelendi.", text(list, R.id.txtCount));
		assertEquals("Mehmet Demir", text(rows[0], R.id.txtName));
		assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.left_frame).getVisibility());
		assertEquals("Sen", text(rows[1], R.id.txtName));
		assertEquals("2", text(rows[1], R.id.txtOrder));
		assertEquals("4200", text(rows[1], R.id.txtScore));
		assertEquals(Typeface.BOLD, field(rows[1], R.id.txtScore).getTypeface().getStyle());
		assertEquals(View.VISIBLE, rows[1].findViewById(R.id.left_frame).getVisibility());
	}

	@Test
	public void historyListsNewGamesGameEndsAndWithdrawals() throws Exception {
		MainActivity menu = signIn("ayse@example.com").get();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		await(() -> visible(game, R.id.game_layout));
		for (Intent ended : new Intent[] { new Intent().putExtra("score", 1500).putExtra("isWithdrawn", true), new Intent().putExtra("score", 0) }) {
			GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, ended).setup().get();
			await(() -> visible(over, R.id.main_layout));
		}

		View[] rows = rows(open(menu, R.id.btnHistory, ListActivity.class));
		assertEquals(3, rows.length);
		assertEquals("Oyun Sonu", text(rows[0], R.id.txtHistoryType));
		assertEquals(RED, field(rows[0], R.id.txtHistoryScore).getCurrentTextColor());
		assertEquals(RED, field(rows[0], R.id.txtHistoryCredits).getCurrentTextColor());
		assertEquals("Oyundan Çekildin", text(rows[1], R.id.txtHistoryType));
		assertEquals("1500", text(rows[1], R.id.txtHistoryScore));
		assertEquals(GREEN, field(rows[1], R.id.txtHistoryScore).getCurrentTextColor());
		assertEquals("1", text(rows[1], R.id.txtHistoryCredits));
		assertEquals(GREEN, field(rows[1], R.id.txtHistoryCredits).getCurrentTextColor());
		assertEquals("Yeni Oyun", text(rows[2], R.id.txtHistoryType));
		assertEquals(View.INVISIBLE, rows[2].findViewById(R.id.txtHistoryScore).getVisibility());
		assertTrue(text(rows[2], R.id.txtHistoryDate).endsWith("önce"));
	}

	@Test
	public void onlinePlayersShowWhenTheyWereLastSeen() throws Exception {
		MainActivity menu = signIn("ayse@example.com").get();
		View[] rows = rows(open(menu, R.id.btnOnlineUsers, ListActivity.class));
		assertEquals(1, rows.length);
		assertEquals("Ayşe Yılmaz", text(rows[0], R.id.txtName));
		assertEquals(GREEN, ((ColorDrawable) rows[0].findViewById(R.id.online_frame).getBackground()).getColor());

		serve("{\"result\":[{\"firstName\":\"A\",\"lastName\":\"B\",\"lastOnline\":{\"d\":\"2\",\"h\":\"3\",\"m\":\"4\",\"s\":\"5\"},\"isOnline\":\"0\"},"
				+ "{\"firstName\":\"C\",\"lastName\":\"D\",\"lastOnline\":{\"d\":\"0\",\"h\":\"1\",\"m\":\"0\",\"s\":\"9\"},\"isOnline\":\"1\"}]}");
		rows = rows(open(menu, R.id.btnOnlineUsers, ListActivity.class));
		assertEquals("> 2 gün önce", text(rows[0], R.id.txtLastOnline));
		assertEquals(RED, ((ColorDrawable) rows[0].findViewById(R.id.online_frame).getBackground()).getColor());
		assertEquals("1 sa 9 sn önce", text(rows[1], R.id.txtLastOnline));
	}

	@Test
	public void creditsListEachKeysTitleDescriptionAndAmount() throws Exception {
		View[] rows = rows(open(signIn("ayse@example.com").get(), R.id.btnCredits, ListActivity.class));
		assertEquals(2, rows.length);
		assertEquals("Puan Kredisi", text(rows[0], R.id.txtTitle));
		assertEquals("Her 1000 puan için kazanılan kredi", text(rows[0], R.id.txtDesc));
		assertEquals("1", text(rows[0], R.id.txtAmount));
		assertEquals("Oyun Sonu Kredisi", text(rows[1], R.id.txtTitle));
		assertEquals("5", text(rows[1], R.id.txtAmount));
	}

	@Test
	public void questionPacksShowTheStarterPack() throws Exception {
		View[] rows = rows(open(signIn("ayse@example.com").get(), R.id.btnQuestions, ListActivity.class));
		assertEquals("Başlangıç Paketi", text(rows[0], R.id.txtDate));
		assertEquals("Oyunun çıkışıyla birlikte size sunduğumuz soru paketi", text(rows[0], R.id.txtDetail));
		assertEquals("8", text(rows[0], R.id.txtAmount));
		assertEquals("2026-11", text(rows[1], R.id.txtDate));
		assertEquals("Refleksler ve ilk besinler", text(rows[1], R.id.txtDetail));
		assertEquals("4", text(rows[1], R.id.txtAmount));
	}

	@Test
	public void infoPageShowsTheServersPage() throws Exception {
		HtmlActivity page = open(signIn("ayse@example.com").get(), R.id.btnHowToPlay, HtmlActivity.class);
		await(() -> text(page, R.id.txtContent).contains("Her soru için 30 saniyen var."));
		assertEquals("Nasıl Oynanır", text(page, R.id.txtPageTitle));
		assertTrue(visible(page, R.id.main_layout));
	}

	@Test
	public void profileShowsTheUserAndGenderLabels() throws Exception {
		String[][] users = { { "ayse@example.com", "Kız" }, { "mehmet@example.com", "Erkek" }, { "zeynep@example.com", "Hamile" } };
		for (String[] user : users) {
			ProfileActivity profile = open(signIn(user[0]).get(), R.id.btnProfile, ProfileActivity.class);
			assertEquals(user[0], text(profile, R.id.txtEmail));
			assertEquals(user[1], text(profile, R.id.txtBabyGender));
		}
		ProfileActivity profile = open(signIn("ayse@example.com").get(), R.id.btnProfile, ProfileActivity.class);
		assertEquals("Ayşe Yılmaz", text(profile, R.id.txtFullname));
		assertEquals("0532 111 22 33", text(profile, R.id.txtPhone));
		assertEquals("Elif", text(profile, R.id.txtBabyName));
		assertEquals("14.03.2025", text(profile, R.id.txtBabyBirthdate));
	}

	@Test
	public void logoutForgetsTheEmailAndTheMenuAsksToSignInAgain() throws Exception {
		ActivityController<MainActivity> menu = signIn("ayse@example.com");
		ProfileActivity profile = open(menu.get(), R.id.btnProfile, ProfileActivity.class);
		menu.pause().stop();
		profile.onLogoutClicked(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(profile.isFinishing());
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("email", null));

		menu.restart().resume();
		assertTrue(visible(menu.get(), R.id.login_layout));
	}
}
