/*
 * Robolectric tests for the home screen. Each test stores a fresh user, launches the app and waits
 * for the side menu. It then taps menu entries, types in the header search and its filter dialog,
 * or runs the backup. Most steps follow the same pattern: act on a view, idle the main looper so
 * the posted work runs, then check the fragment in the home frame, the started intent, the latest
 * dialog or the backup file. The search tests first register members through the server, using a
 * random letters-only word as their skill, so that only this run's users match.
 */
package com.pellario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.groupchat.GroupChat;
import com.pellario.groupchat.GroupDetal;
import com.pellario.myprofile.Profile;
import com.pellario.notification.NotificationFragment;
import com.pellario.other.Faq;
import com.pellario.other.TermsofService;
import com.pellario.priseworld.PriseWorldFragment;
import com.pellario.search.SearchClass;
import com.pellario.sidemenu.SlidingMenuItem;
import com.pellario.singlechat.ChatList;
import com.pellario.singlechat.ContactChatFragment;
import com.pellario.singlechat.VipChatFragment;
import com.pellario.singlechatactivity.DetailChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J09-J13 from Home: the side menu, the header search and its results, Terms/FAQ, the backup. */
public class HomeTest extends AppTest {

	/**
	 * The nanoTime suffix gives each run its own user. Waiting for both the menu list and a
	 * ChatList in the frame means the later taps find a filled adapter and a settled screen.
	 */
	private static FragmentActivity home(String name) throws Exception {
		storeUser(name + " " + System.nanoTime());
		FragmentActivity activity = (FragmentActivity) launch();
		waitFor("the side menu", () -> activity.findViewById(R.id.li_sidemenu) != null && shown(activity) instanceof ChatList);
		return activity;
	}

	/** Runs the clock and draws one frame, as the screen would, so the drawer's slide goes on. */
	private static boolean frame(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		v.getRootView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		// Returning true lets the call sit before the drawer check with &&, so each poll of a wait
		// condition also moves the slide one step.
		return true;
	}

	private static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_home);
	}

	/** Taps the side-menu entry at this place, after checking that it shows this label. */
	private static void tap(FragmentActivity activity, int position, String label) {
		ListView menu = (ListView) activity.findViewById(R.id.li_sidemenu);
		// Menu positions shift when the account turns private, so the label check makes a wrong
		// position fail here by name instead of opening another screen.
		assertEquals(label, ((SlidingMenuItem.SlidingMenuItemList) menu.getAdapter().getItem(position)).name);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		// Idling runs the fragment transaction the click posted, so shown() already sees the new
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void opens(FragmentActivity activity, int position, String label, Class<?> screen) {
		tap(activity, position, label);
		// The label is the assertion message, so a failure names the entry that opened the wrong
		// class.
		assertEquals(label, screen, shown(activity).getClass());
	}

	/** The text of the first view down the screen's first children. */
	private static String text(View view) {
		// Only the first child is followed at each level, so a ScrollView holding a LinearLayout
		// that starts with a TextView yields that TextView's text; a non-text leaf makes the cast
		// fail.
		while (view instanceof ViewGroup)
			view = ((ViewGroup) view).getChildAt(0);
		return ((TextView) view).getText().toString();
	}

	/** A unique word of letters for this test's names. */
	private static String word() {
		// Base 36 prints digits and lowercase letters; turning the digits into x leaves letters
		// only, so "3kx9z" becomes "xkxxz".
		return Long.toString(System.nanoTime(), 36).replaceAll("[0-9]", "x");
	}

	/** Signs up another user with this category and country; the word is their skill. */
	private static void member(String name, String category, String country, String word) throws Exception {
		// The name without spaces becomes the e-mail's local part, and the absolute value of its
		// hash makes the phone number, so distinct names give distinct accounts.
		post("signupmay12.php", "Name", name, "EmailId", name.replace(" ", "") + "@example.test", "Password", "secret",
				"Phone_Number", "+33" + Math.abs(name.hashCode()), "User_Category", category, "Skills", word,
				"about_us", "", "Country", country);
	}

	/** Types the text in the header search and sends it, as the keyboard's search key does. */
	private static Dialog search(FragmentActivity activity, String text) {
		AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.ed_search);
		field.setText(text);
		// The search action goes through the field's editor action handling, as the keyboard's
		// search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		// The search opens a filter dialog; callers press bt_skip to search without countries or
		// bt_search to apply the picked ones.
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the result list to show these names, and returns it. */
	private static ListView results(FragmentActivity activity, String... names) {
		ListView list = (ListView) activity.findViewById(R.id.lv_search);
		// Each poll rebuilds the row names from fresh adapter views. A null adapter counts as no
		// rows. The comparison is on ordered lists, so both order and count must match.
		waitFor("the results " + Arrays.toString(names), () -> {
			ListAdapter rows = list.getAdapter();
			List<String> shown = new ArrayList<>();
			for (int i = 0; rows != null && i < rows.getCount(); i++)
				shown.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_groupname)).getText().toString());
			return shown.equals(Arrays.asList(names));
		});
		return list;
	}

	/** Whether a "No results" label shows over the result list. */
	private static boolean noResultsShown(FragmentActivity activity) {
		// The label is looked for among the result list's siblings in its parent: visible, not a
		// ListView, and with "No results" as their first text.
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.lv_search).getParent();
		for (int i = 0; i < frame.getChildCount(); i++)
			if (!(frame.getChildAt(i) instanceof ListView) && frame.getChildAt(i).isShown() && text(frame.getChildAt(i)).equals("No results"))
				return true;
		return false;
	}

	/** Types a country in the filter and takes the suggestion, as a tap on it does. */
	private static void pick(Dialog filter, String country) {
		AutoCompleteTextView field = (AutoCompleteTextView) filter.findViewById(R.id.tv_country);
		field.setText(country);
		// The listener is called directly with no parent or view and position 0, so the suggestion
		// popup never has to open.
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	@Test
	public void menuButtonTogglesTheDrawerAndEachEntryOpensItsScreen() throws Exception {
		FragmentActivity activity = home("Menu");
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		activity.findViewById(R.id.im_menu).performClick();
		// The drawer opens from the END edge; frame() keeps its animation running while the
		// condition is polled.
		waitFor("the drawer to open", () -> frame(drawer) && drawer.isDrawerOpen(Gravity.END));
		activity.findViewById(R.id.im_menu).performClick();
		waitFor("the drawer to close", () -> frame(drawer) && !drawer.isDrawerOpen(Gravity.END));

		// Positions 0 to 10 are the menu of a public account.
		opens(activity, 1, "Groups", GroupChat.class);
		opens(activity, 0, "Chat", ChatList.class);
		opens(activity, 2, "Notifications", NotificationFragment.class);
		opens(activity, 3, "Profile", Profile.class);
		opens(activity, 4, "Contacts", ContactChatFragment.class);
		opens(activity, 5, "VIP Contacts", VipChatFragment.class);
		opens(activity, 6, "Terms of Service", TermsofService.class);
		tap(activity, 7, "Contact Us");
		// Contact Us starts an activity instead of a fragment, so the started intent is checked
		// for its target class, its first recipient and its subject.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
		assertEquals("support@sample.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Contact Us", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		opens(activity, 8, "FAQ", Faq.class);
		tap(activity, 9, "Sign Out");
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The Sign Out prompt's text is the logout string; pressing bt_camera on it closes the
		// prompt.
		assertEquals(activity.getString(R.string.logout), ((TextView) prompt.findViewById(R.id.textView1)).getText().toString());
		prompt.findViewById(R.id.bt_camera).performClick();
		assertFalse(prompt.isShowing());
		tap(activity, 10, "Backup");
		// Backup shows a progress dialog with this message instead of changing the frame.
		assertEquals("backuping", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void entriesKeepTheirScreensWhenTheAccountTurnsPrivateAndBack() throws Exception {
		FragmentActivity activity = home("Private");
		opens(activity, 3, "Profile", Profile.class);
		// Going private inserts Prise World at 2. This moves Notifications to 3, Profile to 4, FAQ
		// to 9 and Backup to 11.
		activity.findViewById(R.id.rd_private).performClick();
		opens(activity, 2, "Prise World", PriseWorldFragment.class);
		opens(activity, 3, "Notifications", NotificationFragment.class);
		opens(activity, 9, "FAQ", Faq.class);
		tap(activity, 11, "Backup");
		assertEquals("backuping", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		opens(activity, 4, "Profile", Profile.class);
		// Going public again removes Prise World, so the entries return to 2, 8 and 10.
		activity.findViewById(R.id.rd_public).performClick();
		opens(activity, 2, "Notifications", NotificationFragment.class);
		opens(activity, 8, "FAQ", Faq.class);
		tap(activity, 10, "Backup");
		assertEquals("backuping", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void headerSearchSuggestsTopicsAndSearchesTheChosenCategory() throws Exception {
		String word = word();
		// Both members share the skill word and differ only in category, so each category button
		// decides which of them matches.
		member("Biz " + word, "Business", "France", word);
		member("Ind " + word, "Individual", "France", word);
		FragmentActivity activity = home("Searcher");
		AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.ed_search);
		// Suggestions arrive from the server later, so the test waits for at least the two new
		// members before reading the adapter.
		waitFor("the topic suggestions", () -> field.getAdapter() != null && field.getAdapter().getCount() >= 2);
		List<Object> topics = new ArrayList<>();
		for (int i = 0; i < field.getAdapter().getCount(); i++)
			topics.add(field.getAdapter().getItem(i));
		assertTrue(topics.toString(), topics.contains("Biz " + word) && topics.contains("Ind " + word));

		// The search icon reveals the header field.
		activity.findViewById(R.id.im_searchicon).performClick();
		assertEquals(View.VISIBLE, field.getVisibility());
		activity.findViewById(R.id.bt_business).performClick();
		// With Business chosen and no countries, only the Business member matches.
		search(activity, word).findViewById(R.id.bt_skip).performClick();
		assertTrue(shown(activity) instanceof SearchClass);
		results(activity, "Biz " + word);

		// bt_student narrows the search to the Individual member; bt_any returns both, Business
		// first.
		activity.findViewById(R.id.bt_student).performClick();
		search(activity, word).findViewById(R.id.bt_skip).performClick();
		results(activity, "Ind " + word);
		activity.findViewById(R.id.bt_any).performClick();
		search(activity, word).findViewById(R.id.bt_skip).performClick();
		results(activity, "Biz " + word, "Ind " + word);
		// a term of two words reaches the server with its space decoded once
		search(activity, "Ind " + word).findViewById(R.id.bt_skip).performClick();
		results(activity, "Ind " + word);

		// The back arrow returns the frame to ChatList and hides itself.
		activity.findViewById(R.id.im_arrow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity) instanceof ChatList);
		assertEquals(View.GONE, activity.findViewById(R.id.im_arrow).getVisibility());
	}

	@Test
	public void searchResultsListUsersAndGroupsAndOpenThem() throws Exception {
		String word = word();
		member("Ann " + word, "Individual", "France", word);
		// The group's topic is the search word, so one search finds both a user row and a group
		// row.
		JSONObject owner = signup("Owner " + System.nanoTime(), "Chess");
		post("group.php", "ownerid", owner.getString("Id"), "GroupName", "Club " + word, "Category", "Individual", "topic", word,
				"Skills", "Chess", "type", "public");
		FragmentActivity activity = home("Finder");
		activity.findViewById(R.id.im_searchicon).performClick();
		// The "Nobody" prefix matches nothing, so the empty-result label must appear.
		search(activity, "Nobody" + word).findViewById(R.id.bt_skip).performClick();
		waitFor("No results", () -> noResultsShown(activity));
		search(activity, word).findViewById(R.id.bt_skip).performClick();
		results(activity, "Ann " + word, "Club " + word);
		// A search that has results hides the label again.
		assertFalse(noResultsShown(activity));
		// pull to refresh repeats the search
		member("Bob " + word, "Individual", "France", word);
		((SearchClass) shown(activity)).onRefresh();
		// The member added before the refresh shows up between the existing rows, and the group
		// stays last.
		ListView list = results(activity, "Ann " + word, "Bob " + word, "Club " + word);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Peeking leaves the intent queued, so next() can still start DetailChat from it.
		Bundle chat = shadowOf(activity).peekNextStartedActivity().getBundleExtra("bundle");
		assertEquals("Ann " + word, chat.getString("username"));
		assertEquals(DetailChat.class, next(activity).getClass());
		View club = list.getAdapter().getView(2, null, list);
		// The group's photo is still loading when the row view is first built, so its progress
		// view is visible.
		assertEquals("the photo loads", View.VISIBLE, club.findViewById(R.id.progress).getVisibility());
		list.performItemClick(club, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity) instanceof GroupDetal);
		// A group row opens GroupDetal inside the frame, not a new activity, with the group's name
		// as an argument.
		assertEquals("Club " + word, shown(activity).getArguments().getString("groupname"));
	}

	@Test
	public void countriesPickedForOneSearchNarrowThatSearchOnly() throws Exception {
		String word = word();
		member("Fr " + word, "Individual", "France", word);
		member("Nl " + word, "Individual", "Netherlands", word);
		member("Pe " + word, "Individual", "Peru", word);
		// The fourth country has an ampersand in its name.
		member("Ba " + word, "Individual", "Bosnia & Herzegovina", word);
		FragmentActivity activity = home("Traveller");
		activity.findViewById(R.id.im_searchicon).performClick();
		Dialog filter = search(activity, word);
		pick(filter, "France");
		pick(filter, "Netherlands");
		pick(filter, "Peru");
		pick(filter, "Bosnia & Herzegovina");
		// The second picked country sits in tv_country2; tapping it drops Netherlands from the
		// filter.
		TextView second = (TextView) filter.findViewById(R.id.tv_country2);
		assertEquals("Netherlands", second.getText().toString());
		second.performClick();
		filter.findViewById(R.id.bt_search).performClick();
		// bt_search applies the three remaining countries, so only the Netherlands member is
		// missing.
		results(activity, "Fr " + word, "Pe " + word, "Ba " + word);

		// A new search dialog starts with no countries, so all four members come back.
		search(activity, word).findViewById(R.id.bt_search).performClick();
		results(activity, "Fr " + word, "Nl " + word, "Pe " + word, "Ba " + word);
	}

	@Test
	public void termsOfServiceAndFaqShowTheirTexts() throws Exception {
		FragmentActivity activity = home("Reader");
		opens(activity, 6, "Terms of Service", TermsofService.class);
		// text() reads the first text down the fragment's view, which must start with the heading
		// and the first paragraph.
		String terms = text(shown(activity).getView());
		assertTrue(terms, terms.startsWith("Terms of Service\n\nBy creating an account"));
		opens(activity, 8, "FAQ", Faq.class);
		String faq = text(shown(activity).getView());
		assertTrue(faq, faq.startsWith("Frequently asked questions\n\nHow do I start a chat?"));
	}

	@Test
	public void backupWritesTheChatTablesAndTheSettingsToItsFile() throws Exception {
		FragmentActivity activity = home("Keeper");
		SignleChatTable chat = new SignleChatTable();
		chat._id = "m" + System.nanoTime();
		chat.appuser = "Keeper";
		chat.chatername = "Friend";
		chat.message = "see you at eight";
		// The chat and subscription rows are saved locally before the backup runs, so the backup
		// must include them.
		chat.save();
		SubscribeGroupTable group = new SubscribeGroupTable();
		group._id = "g" + System.nanoTime();
		group.subscribe = true;
		group.save();

		tap(activity, 10, "Backup");
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closes when the backup ends, so its closing marks the point where
		// the file can be read.
		waitFor("the backup", () -> !progress.isShowing());
		// the app's private storage: the prefs hold the cached profile and the chats
		File file = new File(activity.getFilesDir(), "PellaRio/backup_");
		Map<?, ?> saved;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// The file holds a single serialized Map from preference keys to values.
			saved = (Map<?, ?>) in.readObject();
		}
		// The stored username must equal the one in the "myprice" prefs.
		assertEquals(new AppPrefes(activity, "myprice").getData("username"), saved.get("username"));
		String chats = (String) saved.get("single_table_local");
		// Chat rows are stored under single_table_local as JSON text, so the id and message appear
		// as JSON fields.
		assertTrue(chats, chats.contains("\"_id\":\"" + chat._id + "\"") && chats.contains("\"message\":\"see you at eight\""));
		String groups = (String) saved.get("single_table");
		// Subscription rows are stored under single_table, each as an object with only _id and
		// subscribe.
		assertTrue(groups, groups.contains("{\"_id\":\"" + group._id + "\",\"subscribe\":true}"));
	}
}
