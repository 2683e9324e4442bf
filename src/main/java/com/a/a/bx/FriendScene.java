/*
 * Runs a scene in which the player picks one of fourteen generated contacts, confirms an SMS to
 * that contact, and gets a reward chosen by the saved round counter. The reward is either a new
 * general whose stats come from the contact's phone digits, or a card from one of three decks. The
 * constructor loads images and text, restores the round and date, and builds the contact list and
 * the decks. pointerPressed moves the state field between screens and paint draws the current one.
 * In the result state, paint calls handleRoundResult once, guarded by needsRefresh; round, date
 * and five past numbers persist in the "num", "date" and "saveTel" record stores.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import com.a.a.sms.SmsSender;
import com.a.a.cd.GameUtil;
import com.a.a.cd.TextUtil;
import me.gall.main.GameScreen;
import me.gall.main.Midlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

public class FriendScene extends City {

	/**
	 * Element 0 is the page-up arrow drawn at y 30 and element 1 the page-down arrow at y 100;
	 * layout uses element 0's width for both.
	 */
	Image arrowImages[] = new Image[2];
	Image selectButton;
	Image qinshanButton, gongdaButton;
	Image friendButtons[] = new Image[2];
	/**
	 * Current page of the contact list, five names per page, so the first row shows
	 * names.elementAt(pos * 5).
	 */
	int pos;
	Image stageBackground;
	Image heroImage;

	/**
	 * Lines of /friend/friend.txt, read by fixed index in paint, send and handleRoundResult.
	 */
	String[] texts;
	Image frameImage, dialogFrame;
	/**
	 * Indexes xiangImages (0 to 3) and, except for 3, the cards array; the finish screen maps 3 to
	 * deck 2.
	 */
	public int resultType = 0;
	CardDeck[] cards = new CardDeck[3];
	/**
	 * Year, month and day strings in the order saveDate writes them.
	 */
	String[] dateValues;

	/**
	 * Parallel vectors: the same index gives one contact's name and number, so both must stay the
	 * same length.
	 */
	public Vector names = new Vector(), phoneNumbers = new Vector();

	/**
	 * Holds one of the constants below, or 10 for the SMS confirm dialog.
	 */
	public int state = 0;

	SmsSender smsSender;
	/**
	 * Advances on each intro-panel paint so successive frames cycle through Midlet.instance.cards.
	 */
	int previewIndex;

	Image[] xiangImages;

	Image openButton, confirmButton, okButton;

	Image msgOkButton, msgBackButton;

	Image finishImage;

	protected final int START = 0;
	protected final int QINSHAN = 1;
	protected final int STATE_GONGDA = 2;
	protected final int STATE_DIALOG = 3;
	protected final int STATE_RESULT = 4;
	protected final int STATE_FINISH = 5;
	/**
	 * Shares the value 5 with STATE_FINISH, so a switch on state treats both as the finish screen.
	 */
	protected final int STATE_END = 5;

	/**
	 * Lets paint run handleRoundResult only once per result screen; pointerPressed sets it back to
	 * true when leaving.
	 */
	public boolean needsRefresh = true;
	public boolean awaitingPick = true;
	/**
	 * List screen (QINSHAN or STATE_GONGDA) to return to when the confirm dialog's back button is
	 * tapped.
	 */
	public int previousState = START;
	/**
	 * Absolute index into names and phoneNumbers; -1 means no contact is picked.
	 */
	public int selectedIndex = -1;
	/**
	 * Copy of the list state at pick time (1 or 2); selects the SMS text, the result text and the
	 * hero image.
	 */
	public int mode = -1;
	public boolean hasResult = false;
	/**
	 * When true on leaving the finish screen with music on, a Command5Thread is started.
	 */
	boolean friendAdded = false;
	/**
	 * While above zero, the finish screen shows the intro panel; a confirm tap sets it to 0 and
	 * leaving sets it back to 3.
	 */
	int displayCounter = 3;
	String statusText = "";
	/**
	 * Rounds 1 to 5 have fixed outcomes in handleRoundResult; any higher round takes the random
	 * branch.
	 */
	final int maxRound = 5;
	/**
	 * Restored from the "num" store by loadRound in the constructor.
	 */
	int round = 0;

	public FriendScene(String name, String propertiesString) {
		super(name, propertiesString);

		selectButton = GameUtil.loadImage("friend/select");
		qinshanButton = GameUtil.loadImage("friend/qinshan");
		gongdaButton = GameUtil.loadImage("friend/gongda");
		frameImage = GameUtil.loadImage("friend/kuang1");
		dialogFrame = GameUtil.loadImage("friend/kuang2");
		texts = TextUtil.readLines("/friend/friend.txt");

		arrowImages[0] = GameUtil.loadImage("wujiang/pos0");
		arrowImages[1] = GameUtil.loadImage("wujiang/pos1");
		friendButtons[0] = GameUtil.loadImage("friend/b_qs");
		friendButtons[1] = GameUtil.loadImage("friend/b_gd");

		smsSender = SmsSender.getInstance();
		xiangImages = new Image[4];
		for (int i = 0; i < xiangImages.length; i++) {
			xiangImages[i] = GameUtil.loadImage("friend/xiang" + i);
		}

		openButton = GameUtil.loadImage("friend/open");
		confirmButton = GameUtil.loadImage("friend/open2");
		okButton = GameUtil.loadImage("friend/ok");

		// Entries start as empty strings so they are non-null when the "date" store has no record;
		// loadDate overwrites them only when one exists.
		dateValues = new String[3];

		for (int i = 0; i < dateValues.length; i++) {
			dateValues[i] = "";
		}
		// Round and date are restored before the decks are built.
		loadRound();
		loadDate();
		generateFriendList();
		String commandString = "";
		// For any mode other than 0, 1 or 2, commandString stays empty and is passed as is to
		// every deck.
		switch (GameUtil.mode) {
		case 0:
			commandString = GameUtil.readTextFile("/card/card_friend_jq_" + GameUtil.wujiangId + ".txt");
			break;
		case 1:
			commandString = GameUtil.readTextFile("/card/card_friend_tz_" + GameUtil.wujiangId + ".txt");
			break;
		case 2:
			commandString = GameUtil.readTextFile("/card/card_friend_zy_" + GameUtil.wujiangId + ".txt");
			break;
		}

		// Deck i reads /card/friend_i.txt and also receives its own index and the shared command
		// string.
		for (int i = 0; i < cards.length; i++) {
			String cardString = GameUtil.readTextFile("/card/friend_" + i + ".txt");
			cards[i] = new CardDeck(cardString, i, commandString);
		}
		
		// Both fields are still null in a new instance, so these loads always run here.
		if (msgOkButton == null) {
			msgOkButton = GameUtil.loadImage("game/msgok");
		}
		if (msgBackButton == null) {
			msgBackButton = GameUtil.loadImage("game/msgback");
		}
		
		finishImage = GameUtil.loadImage("game/finish");
	}

	/**
	 * Reads the First, Second and Number sections of /friend/pim.txt; the newline after the Second
	 * and Number opening tags is skipped with the tag. Each of 14 contacts gets one character from
	 * First plus the first two characters of a three-character slot from Second. Its number is the
	 * first three characters of a four-character slot from Number followed by eight random digits,
	 * so 11 characters. Because of the "- 1" in each bound, the last character or slot is never
	 * picked. First needs at least 2 characters, Second at least 6 and Number at least 8, or
	 * nextInt gets a bound of 0 and throws.
	 */
	private void generateFriendList() {
		String pimString = GameUtil.readTextFile("/friend/pim.txt");
		int index = pimString.indexOf("<First>");
		String firstName = pimString.substring(index + "<First>".length(), pimString.indexOf("</First>"));

		index = pimString.indexOf("<Second>\n");
		String secondName = pimString.substring(index + "<Second>\n".length(), pimString.indexOf("</Second>"));

		index = pimString.indexOf("<Number>\n");
		String numbers = pimString.substring(index + "<Number>\n".length(), pimString.indexOf("</Number>"));

		// Unseeded, so each new scene gets a different contact list.
		Random randomNum = new Random();

		for (int i = 0; i < 14; i++) {
			int first = randomNum.nextInt(firstName.length() - 1);
			String name = firstName.substring(first, first + 1);
			int middle = randomNum.nextInt(secondName.length() / 3 - 1);
			name += secondName.substring(middle * 3, middle * 3 + 2);
			names.addElement(name);
			middle = randomNum.nextInt(numbers.length() / 4 - 1);
			// name is reused here to build the phone number; for example, middle 2 takes
			// characters 8 to 10 of the section.
			name = numbers.substring(middle * 4, middle * 4 + 3);
			for (int j = 0; j < 8; j++) {
				name += randomNum.nextInt(10);
			}
			phoneNumbers.addElement(name);
		}
	}

	/**
	 * Draws texts[9] and one centred card from Midlet.instance.cards, then steps previewIndex,
	 * wrapping to 0 after the last card.
	 */
	public void drawIntroPanel(Graphics g) {
		if (displayCounter > 0) {
			g.setColor(0);
			g.drawString(texts[9], 116, 174, 0);
			g.drawImage(Midlet.instance.cards[previewIndex].image, Midlet.mainCanvas.getWidth() >> 1,
					Midlet.mainCanvas.getHeight() >> 1, 3);
			if (previewIndex == Midlet.instance.cards.length - 1) {
				previewIndex = 0;
			} else {
				previewIndex++;
			}
			g.drawImage(confirmButton, GameUtil.panelWidth >> 1, 320, 17);
		}
	}

	/**
	 * Saves the round first, then pads "saveTel" with empty-string records until it holds five,
	 * then writes phoneNum into slot num. Values above 5 wrap into 1 to 5: num 7 gives 2, and num
	 * 10 gives 0, which becomes 5. Any exception is printed and ignored.
	 */
	public void saveFriendPhone(int num, String phoneNum) {
		saveRound();
		try {
			RecordStore rs = RecordStore.openRecordStore("saveTel", true);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);

			dos.writeUTF("");

			byte[] record = bo.toByteArray();
			// Padding makes record IDs 1 to 5 exist in a new store, so both setRecord here and
			// getRecord in loadSavedPhones can use those IDs.
			while(rs.getNumRecords() < 5) {
				rs.addRecord(record, 0, record.length);
			}

			bo.close();
			dos.close();

			bo = new ByteArrayOutputStream();
			dos = new DataOutputStream(bo);
			dos.writeUTF(phoneNum);

			record = bo.toByteArray();
			if (num > 5) {
				num %= 5;
				if (num == 0) {
					num = 5;
				}
			}
			rs.setRecord(num, record, 0, record.length);

			bo.close();
			dos.close();

			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Five numbers filled by loadSavedPhones, with "" for empty slots.
	 */
	String[] savedPhones;

	/**
	 * Chooses this round's reward, sets statusText and resultType, and may add a general to the
	 * player at GameUtil.cardIndex. It clears awaitingPick at the end. A round of 0 or less
	 * matches no case and only clears awaitingPick.
	 */
	public void handleRoundResult() {
		if (round <= maxRound) {
			switch (round) {
			// If the player already owns the friend general, only its name is shown; the return
			// also skips clearing awaitingPick.
			case 1:
				for (int i = 0; i < Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.size(); i++) {
					if (((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).index == GameUtil.friendGeneralId) {
						statusText = texts[8]
								+ "【"
								+ ((General) Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(i)).getName()
								+ "】";
						return;
					}
				}

				General general = GameUtil.createWujiang(GameUtil.friendGeneralId, GameUtil.cardIndex);
				String number = "";
				// Drops '-' characters so formatted numbers give plain digits.
				for (int i = 0; i < ((String) phoneNumbers.elementAt(selectedIndex)).length(); i++) {
					if (((String) phoneNumbers.elementAt(selectedIndex)).charAt(i) != '-') {
						number += ((String) phoneNumbers.elementAt(selectedIndex)).charAt(i);
					}
				}
				String firstNumString = "";
				String secondNumString = "";
				int index = 1;
				// startsWith finds the prefix only at the start, not inside the number. Each
				// offset skips the prefix and the leading 1, so "+86139...", "86139..." and
				// "139..." all give the same first three digits. Every character read below must
				// be a digit, or parseInt throws NumberFormatException, which is not caught here.
				if (number.startsWith("+861")) {
					index = 4;
				} else {
					if (number.startsWith("861")) {
						index = 3;
					}
				}

				for (int i = index; i < index + 3; i++) {
					firstNumString += number.charAt(i);
				}

				// Last three digits; with "13912345678", firstNumString is "391" and
				// secondNumString is "678".
				for (int i = number.length() - 3; i < number.length(); i++) {
					secondNumString += number.charAt(i);
				}

				// Three digits around the middle: an 11-digit number gives half 4, so digits 4 to
				// 6 ("234" in the example).
				int half = number.length() / 2 - 1;

				String middleString = "";
				for (int i = half; i < half + 3; i++) {
					middleString += number.charAt(i);
				}

				// The new general's stats are derived from digits of the friend's phone number
				general.setInAmount((Math.abs(Integer.parseInt("" + firstNumString.charAt(0))
						+ Integer.parseInt("" + firstNumString.charAt(1))
						- Integer.parseInt("" + firstNumString.charAt(2))) + 1)
						* 50 * (GameUtil.wujiangId + 1));
				// inAmount above is (|d0 + d1 - d2| + 1) * 50 * (wujiangId + 1) over
				// firstNumString: "391" gives 12 * 50 = 600 for wujiangId 0. Below, each middle
				// digit adds 2 if even and 1 if odd, so "234" gives level 5 and the range is 3 to
				// 6.
				int level = 0;
				for (int i = 0; i < 3; i++) {
					int m = Integer.parseInt("" + middleString.charAt(i));
					if (m % 2 == 0) {
						level += 2;
					} else {
						level++;
					}
				}
				general.setLevel(level);
				// Same shape over the last three digits with factor 25: "678" gives (|6 + 7 - 8| +
				// 1) * 25 = 150 for wujiangId 0.
				general.setOutAmount((Math.abs(Integer.parseInt("" + secondNumString.charAt(0))
						+ Integer.parseInt("" + secondNumString.charAt(1))
						- Integer.parseInt("" + secondNumString.charAt(2))) + 1)
						* 25 * (GameUtil.wujiangId + 1));
				statusText = texts[9] + "【" + (String) names.elementAt(selectedIndex) + "】";
				general.setName((String) names.elementAt(selectedIndex));
				Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(general);
				friendAdded = true;
				break;
			// Rounds 2 and 3 draw from decks 1 and 0, with resultType matching the deck index.
			case 2:
				resultType = 1;
				statusText = texts[9] + "【" + cards[resultType].drawCard() + "】";
				break;
			case 3:
				resultType = 0;
				statusText = texts[9] + "【" + cards[resultType].drawCard() + "】";
				break;
			// Stores today's date for the date check in later rounds; resultType 3 selects the
			// fourth xiang image but the card still comes from deck 2.
			case 4:
				resultType = 3;
				saveDate();
				statusText = texts[9] + "【" + cards[2].drawCard() + "】";
				break;
			case 5:
				resultType = 2;
				statusText = texts[9] + "【" + cards[2].drawCard() + "】";
				break;
			}
		} else {
			// offset counts how many of the five saved numbers equal the selected one, from 0 to
			// 5.
			loadSavedPhones();
			int offset = 0;
			for (int i = 0; i < savedPhones.length; i++) {
				if (((String) phoneNumbers.elementAt(selectedIndex)).equals(savedPhones[i])) {
					offset++;
				}
			}

			// A number not seen before gives resultType 2, or 3 when the nested check passes.
			// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and all three tests
			// must pass. In the same year, a saved month 3 day 10 against today's month 5 day 4
			// fails on the day, so resultType stays 2. dateValues must hold digits, so a date must
			// have been saved earlier.
			if (offset == 0) {
				resultType = 2;
				loadDate();
				if (Integer.parseInt(String.valueOf(Midlet.instance.calendar.get(1))) >= Integer
						.parseInt(dateValues[0])) {
					if (Integer
							.parseInt(String.valueOf(Midlet.instance.calendar.get(2))) >= Integer
							.parseInt(dateValues[1])) {
						if (Integer
								.parseInt(String.valueOf(Midlet.instance.calendar.get(5))) > Integer.parseInt(dateValues[2])) {
							resultType = 3;
						}
					}
				}
				statusText = texts[9] + "【" + cards[2].drawCard() + "】";
			} else {
				// Repeated numbers first get a chance at the friend general, on a draw of at most
				// 30.
				if (GameUtil.randomRange(1, 100) <= 30) {
					General general = GameUtil.createWujiang(GameUtil.friendGeneralId, GameUtil.cardIndex);
					String number = "";
					for (int i = 0; i < ((String) phoneNumbers.elementAt(selectedIndex)).length(); i++) {
						if (((String) phoneNumbers.elementAt(selectedIndex)).charAt(i) != '-') {
							number += ((String) phoneNumbers.elementAt(selectedIndex)).charAt(i);
						}
					}
					String firstNumString = "";
					String secondNumString = "";
					int index = 1;
					if (number.startsWith("+861")) {
						index = 4;
					} else {
						if (number.startsWith("861")) {
							index = 3;
						}
					}

					for (int i = index; i < index + 3; i++) {
						firstNumString += number.charAt(i);
					}

					for (int i = number.length() - 3; i < number.length(); i++) {
						secondNumString += number.charAt(i);
					}

					int half = number.length() / 2 - 1;

					String middleString = "";
					for (int i = half; i < half + 3; i++) {
						middleString += number.charAt(i);
					}

					general.setInAmount((Math.abs(Integer.parseInt("" + firstNumString.charAt(0))
							+ Integer.parseInt("" + firstNumString.charAt(1))
							- Integer.parseInt("" + firstNumString.charAt(2))) + 1)
							* 50 * (GameUtil.wujiangId + 1));
					int level = 0;
					for (int i = 0; i < 3; i++) {
						int m = Integer.parseInt("" + middleString.charAt(i));
						if (m % 2 == 0) {
							level += 2;
						} else {
							level++;
						}
					}
					general.setLevel(level);
					general.setOutAmount((Math.abs(Integer.parseInt("" + secondNumString.charAt(0))
							+ Integer.parseInt("" + secondNumString.charAt(1))
							- Integer.parseInt("" + secondNumString.charAt(2))) + 1)
							* 25 * (GameUtil.wujiangId + 1));
					statusText = texts[9] + "【" + (String) names.elementAt(selectedIndex) + "】";
					general.setName((String) names.elementAt(selectedIndex));
					Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(general);
					friendAdded = true;
					resultType = 3;
				} else {
					// The threshold grows with repeats: offset 2 gives 66, so deck 1 needs a draw
					// above 66 and anything else draws from deck 0.
					if (GameUtil.randomRange(1, 100) > 33 * offset) {
						resultType = 1;
						statusText = texts[9] + "【" + cards[resultType].drawCard() + "】";
					} else {
						resultType = 0;
						statusText = texts[9] + "【" + cards[resultType].drawCard() + "】";
					}
				}
			}
			// round is above 5 on this branch, so the number lands in slot round wrapped to 1 to
			// 5.
			saveFriendPhone(round, (String) phoneNumbers.elementAt(selectedIndex));
		}

		awaitingPick = false;
	}

	/**
	 * Writes YEAR, MONTH and DAY_OF_MONTH as strings into one record: it adds the record the first
	 * time and overwrites record 1 after that.
	 */
	public void saveDate() {
		try {
			RecordStore rs = RecordStore.openRecordStore("date", true);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);
			dos.writeUTF(String.valueOf(Midlet.instance.calendar.get(1)));
			dos.writeUTF(String.valueOf(Midlet.instance.calendar.get(2)));
			dos.writeUTF(String.valueOf(Midlet.instance.calendar.get(5)));

			byte[] record = bo.toByteArray();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(record, 0, record.length);
			} else {
				rs.setRecord(1, record, 0, record.length);
			}

			bo.close();

			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads record 1 back into dateValues in the same order; returns true only when a record was
	 * read, and false on an empty store or an exception.
	 */
	public boolean loadDate() {
		boolean result = false;
		try {
			RecordStore rs = RecordStore.openRecordStore("date", true);

			if (rs.getNumRecords() != 0) {
				int i = 1;
				byte[] record = rs.getRecord(i);
				ByteArrayInputStream bi = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bi);
				for (i = 0; i < dateValues.length; i++) {
					dateValues[i] = dis.readUTF();
				}

				dis.close();
				rs.closeRecordStore();
				System.gc();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores round as a single int in record 1 of "num", adding the record the first time.
	 */
	public void saveRound() {
		try {
			RecordStore rs = RecordStore.openRecordStore("num", true);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bo);
			dos.writeInt(round);

			byte[] record = bo.toByteArray();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(record, 0, record.length);
			} else {
				rs.setRecord(1, record, 0, record.length);
			}

			bo.close();

			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a saved round was read; otherwise round keeps its current value.
	 */
	public boolean loadRound() {
		boolean result = false;
		try {
			RecordStore rs = RecordStore.openRecordStore("num", true);

			if (rs.getNumRecords() != 0) {
				int i = 1;
				byte[] record = rs.getRecord(i);
				ByteArrayInputStream bi = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bi);
				round = dis.readInt();
				dis.close();
				rs.closeRecordStore();
				System.gc();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Resets all five slots to "", then reads records 1 to 5 when the store is non-empty. If fewer
	 * than five exist, getRecord throws; the slots read before that keep their values and the
	 * method returns false.
	 */
	public boolean loadSavedPhones() {
		boolean result = false;
		savedPhones = new String[5];

		for (int i = 0; i < savedPhones.length; i++) {
			savedPhones[i] = "";
		}

		try {
			RecordStore rs = RecordStore.openRecordStore("saveTel", true);

			if (rs.getNumRecords() != 0) {
				for (int i = 1; i <= 5; i++) {
					byte[] record = rs.getRecord(i);
					ByteArrayInputStream bi = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bi);
					savedPhones[i - 1] = dis.readUTF();
					dis.close();
				}
				rs.closeRecordStore();
				System.gc();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void paint(Graphics g) {
		switch (state) {
		case START:
			g.drawImage(finishImage, 0, 0, 0);
			// Anchor 3 centres the image on the point; anchor 24 (TOP|RIGHT) below ends the
			// qinshan button 10 px left of centre, and anchor 20 (TOP|LEFT) starts the gongda
			// button 10 px right of it. pointerPressed tests the same rectangles.
			g.drawImage(selectButton, GameUtil.panelWidth >> 1, (GameUtil.panelMaxWidth >> 1) + 130, 3);
			g.setColor(0);
			TextUtil.drawWrappedText(g, texts[0],
					(GameUtil.panelWidth >> 1) - (selectButton.getWidth() >> 1) + 30,
					(GameUtil.panelMaxWidth >> 1) - (selectButton.getHeight() >> 1) + 30 + 130,
					selectButton.getWidth(), selectButton.getHeight());
			g.drawImage(qinshanButton, (GameUtil.panelWidth >> 1) - 10, (GameUtil.panelMaxWidth >> 1) + 40 + 130,
					24);
			g.drawImage(gongdaButton, (GameUtil.panelWidth >> 1) + 10, (GameUtil.panelMaxWidth >> 1) + 40 + 130,
					20);
			break;
		case QINSHAN:
			// Loaded lazily; START sets it to null before switching so each list loads its own
			// background.
			if (stageBackground == null) {
				stageBackground = GameUtil.loadImage("friend/qsbg");
			}
			g.drawImage(stageBackground, 0, 0, 0);
			// Rows on the current page, capped at 5: with 14 names, page 2 shows 14 - 10 = 4 rows.
			int size = (names.size() - pos * 5);
			if (size > 5) {
				size = 5;
			}
			if (names.isEmpty()) {
				g.setColor(0);
				TextUtil.drawWrappedText(g, Midlet.instance.messages[26], 70, (GameUtil.panelMaxWidth >> 1) - 50,
						GameUtil.panelWidth - 70, GameUtil.panelMaxWidth - 30);
			} else {
				for (int i = 0; i < size; i++) {
					// Row i is drawn at y = (button height + 50) * i + 30, the same step
					// pointerPressed uses for hit tests.
					g.drawString((String) names.elementAt(pos * 5 + i), GameUtil.FONT_WIDTH * 5 + 70, (friendButtons[0]
							.getHeight() + 50)
							* i + 30, 0);
					g.drawImage(friendButtons[0], GameUtil.panelWidth - arrowImages[0].getWidth() - 60
							- friendButtons[0].getWidth(), (friendButtons[0].getHeight() + 50) * i + 30, 0);
				}
				if (names.size() > 5) {
					g.drawImage(arrowImages[0], GameUtil.panelWidth - arrowImages[0].getWidth() - 60, 30, 0);
					g.drawImage(arrowImages[1], GameUtil.panelWidth - arrowImages[0].getWidth() - 60, 100, 0);
				}
			}

			break;
		case STATE_GONGDA:
			if (stageBackground == null) {
				stageBackground = GameUtil.loadImage("friend/gdbg");
			}
			g.drawImage(stageBackground, 0, 0, 0);
			size = (names.size() - pos * 5);
			if (size > 5) {
				size = 5;
			}
			if (names.isEmpty()) {
				g.setColor(0);
				TextUtil.drawWrappedText(g, Midlet.instance.messages[26], 70, (GameUtil.panelMaxWidth >> 1) - 50,
						GameUtil.panelWidth - 70, GameUtil.panelMaxWidth - 30);
			} else {
				for (int i = 0; i < size; i++) {
					g.drawString((String) names.elementAt(pos * 5 + i), GameUtil.FONT_WIDTH * 5 + 70, (friendButtons[0]
							.getHeight() + 50)
							* i + 30, 0);
					// Uses the second button image, while positions still come from
					// friendButtons[0].
					g.drawImage(friendButtons[1], GameUtil.panelWidth - arrowImages[0].getWidth() - 60
							- friendButtons[0].getWidth(), (friendButtons[0].getHeight() + 50) * i + 30, 0);
				}
				if (names.size() > 5) {
					g.drawImage(arrowImages[0], GameUtil.panelWidth - arrowImages[0].getWidth() - 60, 30, 0);
					g.drawImage(arrowImages[1], GameUtil.panelWidth - arrowImages[0].getWidth() - 60, 100, 0);
				}
			}

			break;
		// Shows texts[1] with no button; pointerPressed ignores taps in this state.
		case STATE_DIALOG:
			g.drawImage(frameImage, (GameUtil.panelWidth >> 1), (GameUtil.panelMaxWidth >> 1), 3);
			g.setColor(0);
			TextUtil.drawWrappedText(g, texts[1],
					(GameUtil.panelWidth >> 1) - (frameImage.getWidth() >> 1) + 5,
					(GameUtil.panelMaxWidth >> 1) - (frameImage.getHeight() >> 1) + 10, frameImage.getWidth() + 80,
					frameImage.getHeight());
			break;
		case STATE_RESULT:
			if (hasResult) {
				// The nested checks make the reward be computed on the first result frame only;
				// later frames redraw the stored outcome.
				if (needsRefresh) {
					if (hasResult) {
						needsRefresh = false;
						handleRoundResult();
					}
				}

				g.drawImage(dialogFrame, (GameUtil.panelWidth >> 1), (GameUtil.panelMaxWidth >> 1), 3);
				g.setColor(0);
				// The '&' in the text is replaced by the picked name; a mode other than 1 or 2
				// draws no text.
				if (mode == 1) {
					TextUtil.drawWrappedText(g, GameUtil.replaceAll(texts[6], "&", (String) names.elementAt(selectedIndex)),
							(GameUtil.panelWidth >> 1) - (frameImage.getWidth() >> 1) + 5,
							(GameUtil.panelMaxWidth >> 1) - (frameImage.getHeight() >> 1) + 10, frameImage.getWidth()
									+ 80, frameImage.getHeight());
				} else if (mode == 2) {
					TextUtil.drawWrappedText(g, GameUtil.replaceAll(texts[5], "&", (String) names.elementAt(selectedIndex)),
							(GameUtil.panelWidth >> 1) - (frameImage.getWidth() >> 1) + 5,
							(GameUtil.panelMaxWidth >> 1) - (frameImage.getHeight() >> 1) + 10, frameImage.getWidth()
									+ 80, frameImage.getHeight());
				}

				// Loaded on the first result and kept in the field for later frames.
				if (heroImage == null) {
					if (mode == 1) {
						heroImage = GameUtil.loadImage("wujiang/wj_70");
					} else if (mode == 2) {
						heroImage = GameUtil.loadImage("wujiang/wj_73");
					}
				}

				g.drawImage(openButton, (GameUtil.panelWidth >> 1), 375, 17);
				g.drawImage(heroImage, 40, 300, 0);
				// resultType 0 to 3 matches the four xiang images.
				g.drawImage(xiangImages[resultType], 300, 300, 0);
			} else {
				// No result yet: shows texts[7] and an OK button that leads back to START.
				g.drawImage(frameImage, (GameUtil.panelWidth >> 1), (GameUtil.panelMaxWidth >> 1), 3);

				TextUtil.drawWrappedText(g, texts[7],
						(GameUtil.panelWidth >> 1) - (frameImage.getWidth() >> 1) + 5,
						(GameUtil.panelMaxWidth >> 1) - (frameImage.getHeight() >> 1) + 10, frameImage.getWidth() + 80,
						frameImage.getHeight());
				g.drawImage(okButton, (GameUtil.panelWidth >> 1), 320, 17);
			}
			break;
		case STATE_FINISH:
			g.drawImage(frameImage, (GameUtil.panelWidth >> 1), (GameUtil.panelMaxWidth >> 1), 3);
			if (displayCounter > 0) {
				drawIntroPanel(g);
			} else {
				g.drawString(statusText, 116, 174, 0);
				// Round 1 always shows Midlet card 8 with " X1" beside it, placed using card 15's
				// width.
				if (round == 1) {
					g.drawImage(Midlet.instance.cards[8].image, Midlet.mainCanvas.getWidth() >> 1,
							Midlet.mainCanvas.getHeight() >> 1, 3);
					g.drawString(" X1",
							(Midlet.mainCanvas.getWidth() >> 1) + (Midlet.instance.cards[15].image.getWidth() >> 1) + 5,
							Midlet.mainCanvas.getHeight() >> 1, 20);
				} else {
					// resultType 3 shares deck 2, since the cards array has three entries.
					int index = resultType;
					if (resultType == 3) {
						index = 2;
					}
					g.drawImage(cards[index].currentCard, Midlet.mainCanvas.getWidth() >> 1,
							Midlet.mainCanvas.getHeight() >> 1, 3);
					String item = " X" + cards[index].currentNumber;
					g.drawString(item,
							(Midlet.mainCanvas.getWidth() >> 1) + (cards[index].currentCard.getWidth() >> 1) + 5,
							Midlet.mainCanvas.getHeight() >> 1, 20);
				}

				g.drawImage(okButton, (GameUtil.panelWidth >> 1), 320, 17);
			}

			break;
		// SMS confirm dialog: messages[29] with '@' replaced by the name, an OK button anchored at
		// the frame's bottom-left and a back button at its bottom-right.
		case 10:
			g.fillRect(0, 0, 480, 480);
			g.drawImage(dialogFrame, (GameUtil.panelWidth >> 1), (GameUtil.panelMaxWidth >> 1), 3);
			g.setColor(0);
			TextUtil.drawWrappedText(g,
					GameUtil.replaceAll(Midlet.instance.messages[29], "@", (String) names.elementAt(selectedIndex)),
					(GameUtil.panelWidth >> 1) - (dialogFrame.getWidth() >> 1) + 40,
					(GameUtil.panelMaxWidth >> 1) - (dialogFrame.getHeight() >> 1) + 40, dialogFrame.getWidth() + 50,
					dialogFrame.getHeight() - 20);

			g.drawImage(msgOkButton, (GameUtil.panelWidth >> 1) - (dialogFrame.getWidth() >> 1),
					(GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1), 20);

			g.drawImage(msgBackButton, (GameUtil.panelWidth >> 1) + (dialogFrame.getWidth() >> 1),
					(GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1), 24);

			break;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		int i;
		switch (state) {
		case START:
			// The sound plays on any tap in START, whether or not a button is hit.
			Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			if (x > (GameUtil.panelWidth >> 1) - 10 - qinshanButton.getWidth() && x < (GameUtil.panelWidth >> 1) - 10
					&& y > (GameUtil.panelMaxWidth >> 1) + 40 + 130
					&& y < (GameUtil.panelMaxWidth >> 1) + 40 + 130 + qinshanButton.getHeight()) {
				stageBackground = null;
				state = QINSHAN;
			}

			if (x > (GameUtil.panelWidth >> 1) + 10 && x < (GameUtil.panelWidth >> 1) + 10 + gongdaButton.getWidth()
					&& y > (GameUtil.panelMaxWidth >> 1) + 40 + 130
					&& y < (GameUtil.panelMaxWidth >> 1) + 40 + 130 + qinshanButton.getHeight()) {
				stageBackground = null;
				state = STATE_GONGDA;
			}
			
			// Every tap in START clears the flag, so it only reflects the visit that follows.
			friendAdded = false;
			break;
		case QINSHAN:
		case STATE_GONGDA:
			if (names.isEmpty()) {
				break;
			}
			// Each row's hit band runs from its top to the next row's top, so it also covers the
			// 50 px gap below the button.
			for (i = 0; i < 5 && i + pos * 5 < names.size(); i++) {
				if (x > GameUtil.panelWidth - arrowImages[0].getWidth() - 60 - friendButtons[0].getWidth()
						&& x < GameUtil.panelWidth - arrowImages[0].getWidth() - 60 - friendButtons[0].getWidth()
								+ friendButtons[0].getWidth()
						&& y > (friendButtons[0].getHeight() + 50) * i + 30
						&& y < (friendButtons[0].getHeight() + 50) * (i + 1) + 30) {

					// Saves the list state so the back button can return to it; break leaves only
					// the row loop, and the arrow checks below still run.
					mode = state;
					selectedIndex = i + pos * 5;
					previousState = state;
					state = 10;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
					break;
				}
			}
			if (x > GameUtil.panelWidth - arrowImages[0].getWidth() - 60
					&& x < GameUtil.panelWidth - arrowImages[0].getWidth() - 60 + arrowImages[1].getWidth()
					&& y > 30 && y < arrowImages[0].getHeight() + 30) {
				if (pos > 0) {
					pos--;
				}
				Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			} else if (x > GameUtil.panelWidth - arrowImages[0].getWidth() - 60
					&& x < GameUtil.panelWidth - arrowImages[0].getWidth() - 60 + arrowImages[1].getWidth()
					&& y > 100 && y < arrowImages[0].getHeight() + 100) {
				// Page-down stops once the next page would start past the end: with 14 names, pos
				// goes 0, 1, 2 and then stays.
				if ((pos + 1) * 5 <= names.size()) {
					pos++;
				}
				Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			}
			break;
		case STATE_DIALOG:
			break;
		case STATE_RESULT:
			if (hasResult) {
				// The hit area is sized by confirmButton at y 375, where openButton is drawn.
				if (x > (GameUtil.panelWidth >> 1) - (confirmButton.getWidth() >> 1)
						&& x < (GameUtil.panelWidth >> 1) - (confirmButton.getWidth() >> 1)
								+ confirmButton.getWidth() && y > 375 && y < confirmButton.getHeight() + 375) {
					// needsRefresh goes back to true so the next result screen computes a new
					// outcome.
					state = STATE_FINISH;
					needsRefresh = true;
					hasResult = false;
					selectedIndex = -1;
					mode = -1;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
				}
			} else {
				if (x > (GameUtil.panelWidth >> 1) - (okButton.getWidth() >> 1)
						&& x < (GameUtil.panelWidth >> 1) - (okButton.getWidth() >> 1) + okButton.getWidth()
						&& y > 320 && y < okButton.getHeight() + 320) {
					// Returns control to the game scene and clears the pick without computing a
					// reward.
					Midlet.instance.gameScene.state = 0;
					state = START;
					needsRefresh = true;
					hasResult = false;
					awaitingPick = true;
					selectedIndex = -1;
					mode = -1;
					GameUtil.inFriendCity = false;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
				}
			}
			break;
		case STATE_FINISH:
			// The first tap, on the confirm button, ends the intro; the next tap, on OK, leaves
			// the scene.
			if (displayCounter > 0) {
				if (x > (GameUtil.panelWidth >> 1) - (confirmButton.getWidth() >> 1)
						&& x < (GameUtil.panelWidth >> 1) - (confirmButton.getWidth() >> 1)
								+ confirmButton.getWidth() && y > 320 && y < confirmButton.getHeight() + 320) {
					displayCounter = 0;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
				}
			} else {
				if (x > (GameUtil.panelWidth >> 1) - (okButton.getWidth() >> 1)
						&& x < (GameUtil.panelWidth >> 1) - (okButton.getWidth() >> 1) + okButton.getWidth()
						&& y > 320 && y < okButton.getHeight() + 320) {
					// Resets every per-visit field so the next visit starts at the select screen
					// with a fresh intro.
					Midlet.instance.gameScene.state = 0;
					state = START;
					needsRefresh = true;
					hasResult = false;
					awaitingPick = true;
					GameUtil.inFriendCity = false;
					selectedIndex = -1;
					mode = -1;
					statusText = "";
					displayCounter = 3;
					resultType = 0;
					Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
					if (GameUtil.musicOn && friendAdded) {
						new Command5Thread(this).start();
					}
				}
			}
			break;
		case 10:
			if (x > (GameUtil.panelWidth >> 1) - (dialogFrame.getWidth() >> 1)
					&& x < (GameUtil.panelWidth >> 1) - (dialogFrame.getWidth() >> 1) + msgOkButton.getWidth()
					&& y > (GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1)
					&& y < (GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1) + msgOkButton.getHeight()) {
				// The dialog state is set before send runs.
				state = STATE_DIALOG;
				send(selectedIndex);
				Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			} else if (x > (GameUtil.panelWidth >> 1) + (dialogFrame.getWidth() >> 1)
					- msgBackButton.getWidth()
					&& x < (GameUtil.panelWidth >> 1) + (dialogFrame.getWidth() >> 1)
					&& y > (GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1)
					&& y < (GameUtil.panelMaxWidth >> 1) + (dialogFrame.getHeight() >> 1) + msgOkButton.getHeight()) {
				state = previousState;
				Midlet.mainCanvas.playEffect(GameScreen.STATE_HELP);
			}
			break;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		
	}

	/**
	 * Builds the message from texts[4] for mode 1 or texts[3] for mode 2, with '&' replaced by the
	 * name; it reads selectedIndex, which pointerPressed sets first. Numbers shorter than 11
	 * characters only print a message. Otherwise a leading "+86" or "86" is removed before the
	 * number and text go to the sender.
	 */
	public void send(int index) {
		String content = "";
		if (mode == 1) {
			content = GameUtil.replaceAll(texts[4], "&", (String) names.elementAt(selectedIndex));
		} else if (mode == 2) {
			content = GameUtil.replaceAll(texts[3], "&", (String) names.elementAt(selectedIndex));
		}

		String sms = (String) phoneNumbers.elementAt(selectedIndex);
		if (sms == null || sms.length() < 11) {
			System.out.println("phone number error");
		} else {
			if (sms.startsWith("+86")) {
				sms = sms.substring(3);
			} else if (sms.startsWith("86")) {
				sms = sms.substring(2);
			}

			// The message must be prepared before FriendSmsThread starts.
			smsSender.configure(sms, content);
			new FriendSmsThread(this).start();
		}
	}

}
