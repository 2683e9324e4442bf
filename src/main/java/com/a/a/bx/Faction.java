/*
 * Runs one faction's state and its computer-controlled moves in a city-and-hero strategy game. The
 * constructor parses the faction's tagged data section, and writeState/readState persist the
 * changeable part. Each tick, updateTimer counts down and checks for defeat through checkFailure;
 * when the countdown runs out, decideAction picks a target and goes to attemptAttack, recruitFrom,
 * raid or dispatchRandom. Those methods move heroes into city slots through the shared scene in
 * Midlet.instance.gameScene and change money and tactic. placeBid is a separate auction step that
 * works on the shared bid fields in Globals.
 */
package com.a.a.bx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.game.core.common.Globals;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import me.gall.main.Midlet;

public class Faction {
	/**
	 * Target faction index; decideAction treats -1 as no fixed enemy and falls back to the lowest
	 * love value.
	 */
	int enemy;
	public Vector heroes;
	public int initialMoney;
	int color;
	public int expToNext;
	int money;
	public int exp;
	public int level;
	public String name;
	int friend;
	/**
	 * Per-index affinity values parsed from LOVE. setLove keeps them at 0 or above, and
	 * decideAction attacks the index with the smallest value.
	 */
	public int[] love;
	/**
	 * Nineteen switches, all false after construction. Other code reads the player's flags 0, 3,
	 * 5, 6 and 7 to block or redirect moves against the player.
	 */
	public boolean[] flags;
	/**
	 * Multiplier in the attack chance. It starts at 2, is set to 1 after recruitFrom takes a slot
	 * and to 2 after dispatchRandom wins a duel.
	 */
	public int tactic;
	/**
	 * Position compared with Globals.claimingBidder in placeBid.
	 */
	public int index;
	/**
	 * Countdown to the next move; -1 means updateTimer has not started it yet.
	 */
	public int timer;
	/**
	 * Number of 16-frame marks placeBid waits before it bids.
	 */
	public int cooldown;
	/**
	 * Once set, placeBid returns at once for good.
	 */
	public boolean stopped;
	/**
	 * When true, a successful attack roll may raid instead of recruit; raid clears it.
	 */
	public boolean inAttack;
	public boolean defeated;
	/**
	 * Base percentage of the attack roll in attemptAttack.
	 */
	public int baseChance;
	Image portrait;
	Image sprite;
	int forceId;
	/**
	 * Defeat rule from FAIL: element 0 selects the rule, and rule 3 also reads element 1 as a city
	 * index.
	 */
	int[] failRules;
	/**
	 * Set by updateTimer after a defeat so the faction takes no further turns.
	 */
	boolean finished;
	public final int initialLimit = 60;
	/**
	 * Starts at initialLimit and is saved and restored with the state.
	 */
	public int limit;
	/**
	 * Twice the upgrade cost of the contested city, recomputed on every placeBid call.
	 */
	public int costLimit;
	/**
	 * Hero-count caps indexed by Globals.playerSlot - 2 in recruitFrom, so playerSlot must stay
	 * between 2 and 5 when that line runs.
	 */
	public int[] thresholds;

	/**
	 * Sets defaults first, then overrides them from the section of dataText tagged by dataKey.
	 * Heroes are created through Globals.createWujiang with this faction's forceId, so FORCES is
	 * read before HEROS. Malformed number tokens throw NumberFormatException from
	 * Integer.parseInt.
	 */
	public Faction(String dataKey, String dataText, int index) {
		baseChance = 40;
		tactic = 2;
		expToNext = 0;
		exp = 0;
		name = "";
		heroes = new Vector();
		initialMoney = 0;
		timer = -1;
		defeated = false;
		finished = false;
		limit = initialLimit;
		inAttack = false;
		thresholds = new int[]{
				30, 
				20, 
				15, 
				12, 
		};
		costLimit = 0;
		stopped = false;
		cooldown = 3;
		this.index = index;
		// Every later extract call reads from this one section, not from the whole text.
		String section = Globals.extractTag(dataText, dataKey);
		forceId = Globals.extractInt(section, "FORCES");
		// A forceId of -2 leaves sprite null; draw applies the same check before drawing.
		if (forceId != (-2)) {
			sprite = Globals.loadImage("player/player_" + forceId);
		}
		money = Globals.extractInt(section, "MONEY");
		// Kept separately so the starting amount survives later spending.
		initialMoney = money;
		enemy = Globals.extractInt(section, "ENEMY");
		friend = Globals.extractInt(section, "FIREND");
		color = Globals.extractInt(section, "COLOR");
		name = Globals.extractValue(section, "NAME");
		// HEROS holds ';'-separated hero indices, one created hero per token.
		String[] heroList = Globals.split(Globals.extractValue(section, "HEROS"), ";");
		for (int j = 0; j < heroList.length; j++) {
			heroes.addElement(Globals.createWujiang(Integer.parseInt(heroList[j]), getForceId()));
		}
		level = Globals.extractInt(section, "LEVEL");
		String[] loveValues = Globals.split(Globals.extractValue(section, "LOVE"), ";");
		love = new int[loveValues.length];
		for (int j = 0; j < love.length; j++) {
			love[j] = Integer.parseInt(loveValues[j]);
		}
		flags = new boolean[19];
		// FAIL is parsed like LOVE. checkFailure reads element 0, so at least one token is needed.
		String[] failTokens = Globals.split(Globals.extractValue(section, "FAIL"), ";");
		failRules = new int[failTokens.length];
		for (int j = 0; j < failTokens.length; j++) {
			failRules[j] = Integer.parseInt(failTokens[j]);
		}
	}

	/**
	 * Floors negative values at 0; there is no upper bound.
	 */
	public void setLove(int index, int value) {
		love[index] = value;
		if (love[index] < 0) {
			love[index] = 0;
		}
	}

	/**
	 * Writes five ints, the hero count, then per hero two UTF strings, two ints and the hero's own
	 * data. readState must read the same order. An IOException stops the write silently, leaving
	 * the stream partly written.
	 */
	public void writeState(DataOutputStream os) {
		try {
			os.writeInt(money);
			os.writeInt(limit);
			os.writeInt(level);
			os.writeInt(exp);
			os.writeInt(expToNext);
			os.writeInt(heroes.size());
			for (int j = 0; j < heroes.size(); j++) {
				os.writeUTF(((General)heroes.elementAt(j)).dataKey);
				os.writeUTF(((General)heroes.elementAt(j)).dataText);
				os.writeInt(((General)heroes.elementAt(j)).index);
				os.writeInt(((General)heroes.elementAt(j)).groupId);
				((General)heroes.elementAt(j)).save(os);
			}
		} catch(IOException e) {
		}
	}

	/**
	 * Mirrors writeState. It returns true only if every read succeeds. On failure the scalar
	 * fields and the hero list may already be partly replaced.
	 */
	public boolean readState(DataInputStream is) {
		boolean ok = false;
		try {
			money = is.readInt();
			limit = is.readInt();
			level = is.readInt();
			exp = is.readInt();
			expToNext = is.readInt();
			// Old heroes are dropped before reading so the loaded list replaces them rather than
			// adding to them.
			heroes.removeAllElements();
			int count = is.readInt();
			for (int j = 0; j < count; j++) {
				// Java evaluates the arguments left to right, so the two strings and two ints are
				// read in the order writeState wrote them.
				General card = new General(is.readUTF(), is.readUTF(), is.readInt(), is.readInt());
				card.load(is);
				heroes.addElement(card);
			}
			ok = true;
		} catch(IOException e) {
		}
		return ok;
	}

	public void setForceId(int id) {
		forceId = id;
	}

	public boolean getFlag(int index) {
		return flags[index];
	}

	public int getLove(int index) {
		return love[index];
	}

	public void setMoney(int amount) {
		money = amount;
	}

	public void setEnemy(int i) {
		this.enemy = i;
	}

	public void setFriend(int i) {
		this.friend = i;
	}

	public General getHero(int index) {
		return (General)heroes.elementAt(index);
	}

	public void addHero(int heroIndex) {
		heroes.addElement(Globals.createWujiang(heroIndex, getForceId()));
	}

	public void removeHero(int index) {
		heroes.removeElementAt(index);
	}

	public void attemptAttack(int opponentIndex) {
		// the chance grows with level, tactic and the player's wealth compared to ours
		int chance = baseChance + (Globals.bidStep > 30 ? 2 : 1) * (getLevel() * tactic) * (Midlet.instance.gameScene.players[Globals.cardIndex].getMoney() / (getMoney() == 0 ? 1 : getMoney()) * 8) / 10 * Globals.getLevelStage();
		// Example: bidStep 20 (factor 1), level 2, tactic 2, player money 100, our money 50, stage
		// 2: 100/50*8 = 16, 1*4*16 = 64, 64/10 = 6, 6*2 = 12, chance 52. If the player has less
		// money than us, the integer division gives 0 and the chance is just baseChance.
		if (Globals.randomRange(1, 100) < chance) {
			// Outside an attack the roll always recruits. Inside one, a second roll below 45 raids
			// and anything else recruits.
			if (!inAttack) {
				recruitFrom(opponentIndex);
			} else if (Globals.randomRange(1, 100) < 45) {
				raid(opponentIndex);
			} else {
				recruitFrom(opponentIndex);
			}
		} else {
			dispatchRandom();
		}
	}

	/**
	 * Works in two phases. First it tries to take back opponent heroes placed in cities of our
	 * force. Failing that, it walks the opponent's placed heroes and duels for their slots or
	 * recruits new heroes. Every success returns at once; a lost duel only marks the defender and
	 * moves on to the next hero.
	 */
	public void recruitFrom(int opponentIndex) {
		if (opponentIndex == -1) {
			return;
		}
		// opponent heroes placed in armies of our own force
		Vector available = new Vector();
		for (int j = 0; j < Midlet.instance.gameScene.players[opponentIndex].heroes.size(); j++) {
			if (((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).getOwnerIndex() != -1 && ((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).slot != null) {
				if (Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).getOwnerIndex()].getForces() == getForceId()) {
					// If the player's flag 5 is set, meeting any qualifying player hero ends the
					// whole method, including the second phase.
					if (opponentIndex == Globals.cardIndex && Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(5)) {
						return;
					}
					available.addElement(Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j));
				}
			}
		}
		if (available.size() > 0) {
			// Strict comparison, so on equal calcGain the earliest hero stays chosen.
			int best = 0;
			for (int j = 0; j < available.size(); j++) {
				if (((General)available.elementAt(j)).calcGain() > ((General)available.elementAt(best)).calcGain()) {
					best = j;
				}
			}
			// A free hero takes the target's slot and earns its gain. Failing that, a hero held at
			// least minMoveTicks is moved and earns both gains.
			for (int j = 0; j < heroes.size(); j++) {
				if (((General)heroes.elementAt(j)).slot == null) {
					addMoney(((General)available.elementAt(best)).calcGain());
					Midlet.instance.gameScene.cities[((General)available.elementAt(best)).getOwnerIndex()].equipAt((General)heroes.elementAt(j), ((General)available.elementAt(best)).slot.slotIndex);
					tactic = 1;
					return;
				}
			}
			for (int j = 0; j < heroes.size(); j++) {
				if (((General)heroes.elementAt(j)).ticks >= Globals.minMoveTicks) {
					addMoney(((General)available.elementAt(best)).calcGain());
					addMoney(((General)heroes.elementAt(j)).calcGain());
					Midlet.instance.gameScene.cities[((General)available.elementAt(best)).getOwnerIndex()].equipAt((General)heroes.elementAt(j), ((General)available.elementAt(best)).slot.slotIndex);
					tactic = 1;
					return;
				}
			}
		}
		// Reached when the first phase found nothing or none of our heroes was free or held long
		// enough.
		available = new Vector();
		for (int j = 0; j < Midlet.instance.gameScene.players[opponentIndex].heroes.size(); j++) {
			if (((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).getSlot() != null) {
				// Opponent hero sitting in a city not owned by its own force.
				if (Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).ownerIndex].getForces() != Midlet.instance.gameScene.players[opponentIndex].getForceId()) {
					if (((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).ticks > Globals.minBattleTicks) {
						boolean cont = true;
						int pos = 0;
						// pick our strongest free hero
						for (int h = 0; h < heroes.size(); h++) {
							if (((General)heroes.elementAt(h)).slot == null) {
								if (cont) {
									pos = h;
									cont = false;
								} else if (((General)heroes.elementAt(h)).getInAmount() > ((General)heroes.elementAt(pos)).getInAmount()) {
									pos = h;
								}
							}
						}
						if (!cont) {
							// On a win we earn a tenth of the defender's gain and take its slot
							// index in its city.
							if (Globals.rollDuelWin((General)heroes.elementAt(pos), (General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j))) {
								addMoney(((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).calcGain() / 10);
								Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).getOwnerIndex()].equipAt((General)heroes.elementAt(pos), ((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).slot.slotIndex);
								tactic = 1;
								((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).hitAnimating = true;
								return;
							}
							((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).hitAnimating = true;
						} else {
							int total = 0;
							for (int h = 0; h < heroes.size(); h++) {
								if (((General)heroes.elementAt(h)).slot == null) {
									total++;
								}
							}
							// Reached when we have no free hero, so the hero pool may grow here.
							// After recruitByOwnLevel or recruitByPlayerLevel the scan goes on
							// with the next opponent hero.
							if (total == 0) {
								// With 3 or fewer heroes, recruit at our own level. Under the
								// threshold, recruit at the player's level 30% of the time, or 50%
								// above levelNum 2.
								if (heroes.size() <= 3) {
									recruitByOwnLevel();
								} else if (heroes.size() < thresholds[Globals.playerSlot - 2]) {
									int percent = 30;
									if (Globals.levelNum > 2) {
										percent = 50;
									}
									if (Globals.randomRange(1, 100) <= percent) {
										recruitByPlayerLevel();
									} else {
										recruitByOwnLevel();
									}
								} else {
									// Picks a random starting level from 1 to 6 and steps down,
									// stopping the scan of each level at its first idle,
									// affordable hero. Example: start 4, nothing at 4, a match at
									// 3, so that hero is bought and its price deducted. After
									// level 0 is scanned the loop stops even if nothing was found.
									Vector vc = new Vector();
									int lvl = Globals.randomRange(1, 6);
									while (vc.size() == 0) {
										for (int h = 0; h < Midlet.instance.gameScene.wujiangs.length; h++) {
											if (Midlet.instance.gameScene.wujiangs[h].getLevel() == lvl && Midlet.instance.gameScene.wujiangs[h].isIdle() && getMoney() > Midlet.instance.gameScene.wujiangs[h].getPrice()) {
												vc.addElement(Midlet.instance.gameScene.wujiangs[h]);
												break;
											}
										}
										if (lvl > 0) {
											--lvl;
										} else {
											break;
										}
									}
									if (vc.size() > 0) {
										((General)vc.elementAt(0)).activate();
										addHero(((General)vc.elementAt(0)).index);
										setMoney(getMoney() - ((General)vc.elementAt(0)).getPrice());
									}
									return;
								}
							} else {
								return;
							}
						}
					}
				} else if (Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).ownerIndex].getForces() == Midlet.instance.gameScene.players[opponentIndex].getForceId()) {
					// Opponent hero in its own force's city, past both tick thresholds: each of
					// our free heroes duels it in turn until one wins.
					if (((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).ticks > Globals.minBattleTicks && ((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).ticks > Globals.minMoveTicks) {
						for (int h = 0; h < heroes.size(); h++) {
							if (((General)heroes.elementAt(h)).slot == null) {
								if (Globals.rollDuelWin((General)heroes.elementAt(h), (General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j))) {
									Midlet.instance.gameScene.cities[((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).getOwnerIndex()].equipAt((General)heroes.elementAt(h), ((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).slot.slotIndex);
									tactic = 1;
									((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).hitAnimating = true;
									return;
								}
								((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(j)).hitAnimating = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes or resets an opponent hero held longer than minMoveTicks. With opponentIndex -1 it
	 * picks a random other faction among all but the last entry of players and only drops a hero
	 * from that faction. If nothing qualifies it falls back to dispatchRandom.
	 */
	public void raid(int opponentIndex) {
		if (opponentIndex != -1) {
			// The player's flag 3 blocks raids on the player.
			if (opponentIndex == Globals.cardIndex) {
				if (Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(3)) {
					return;
				}
			}
			Vector available = new Vector();
			for (int i = 0; i < Midlet.instance.gameScene.players[opponentIndex].heroes.size(); i++) {
				if (((General)Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(i)).ticks > Globals.minMoveTicks) {
					available.addElement(Midlet.instance.gameScene.players[opponentIndex].heroes.elementAt(i));
				}
			}
			if (available.size() > 0) {
				int n = Globals.randomRange(0, available.size() - 1);
				// A killable hero is cleared from its slot, unowned, animated as dying and dropped
				// from the opponent's list. Its pool entry goes back to state 0 unless that state
				// is -1. Otherwise only its ticks restart at 0.
				if (((General)available.elementAt(n)).canKillNow()) {
					if (((General)available.elementAt(n)).getGroupId() == Midlet.instance.gameScene.players[Globals.cardIndex].getForceId()) {
						// Message 0 is shown only when the hit hero belongs to the player's force,
						// with '#' replaced by our name and '^' by the hero's name.
						String text = Midlet.instance.messages[0];
						text = Globals.replaceAll(text, "#", name);
						text = Globals.replaceAll(text, "^", ((General)available.elementAt(n)).getName());
						Midlet.instance.overlay.addMessage(text);
					}
					((General)available.elementAt(n)).slot.clear();
					((General)available.elementAt(n)).ownerIndex = -1;
					((General)available.elementAt(n)).slotIndex = -1;
					((General)available.elementAt(n)).dieAnimating = true;
					((General)available.elementAt(n)).removeFromArmy();
					if (Midlet.instance.gameScene.wujiangs[((General)available.elementAt(n)).index].state != -1) {
						Midlet.instance.gameScene.wujiangs[((General)available.elementAt(n)).index].state = 0;
					}
					Midlet.instance.gameScene.players[opponentIndex].heroes.removeElement(available.elementAt(n));
				} else {
					((General)available.elementAt(n)).ticks = 0;
					if (((General)available.elementAt(n)).getGroupId() == Midlet.instance.gameScene.players[Globals.cardIndex].getForceId()) {
						String text = Midlet.instance.messages[0];
						text = Globals.replaceAll(text, "#", name);
						text = Globals.replaceAll(text, "^", ((General)available.elementAt(n)).getName());
						Midlet.instance.overlay.addMessage(text);
					}
				}
				Midlet.instance.vibrate();
				inAttack = false;
			} else {
				dispatchRandom();
			}
		} else {
			// The loop redraws until the chosen faction is not this one.
			int oppIndex = Globals.randomRange(0, Midlet.instance.gameScene.players.length - 2);
			if (Midlet.instance.gameScene.players[oppIndex] == this) {
			}
			while (Midlet.instance.gameScene.players[oppIndex] == this) {
				oppIndex = Globals.randomRange(0, Midlet.instance.gameScene.players.length - 2);
			}
			Vector available = new Vector();
			for (int i = 0; i < Midlet.instance.gameScene.players[oppIndex].heroes.size(); i++) {
				if (((General)Midlet.instance.gameScene.players[oppIndex].heroes.elementAt(i)).ticks > Globals.minMoveTicks) {
					available.addElement(Midlet.instance.gameScene.players[oppIndex].heroes.elementAt(i));
				}
			}
			if (available.size() > 0) {
				int n = Globals.randomRange(0, available.size() - 1);
				((General)available.elementAt(n)).removeFromArmy();
				Midlet.instance.gameScene.players[oppIndex].heroes.removeElement(available.elementAt(n));
				inAttack = false;
			} else {
				dispatchRandom();
			}
		}
	}

	public void addMoney(int n) {
		setMoney(getMoney() + n);
	}

	/**
	 * Only one level can be gained per call, and setting exp to 0 discards any excess over
	 * expToNext. The message is shown on every call, with '&' replaced by the amount gained.
	 */
	public void gainExp(int value) {
		exp += value;
		// expToNext starts at 0, so the first call with a non-negative value always levels up.
		if (exp >= expToNext) {
			level++;
			exp = 0;
			// Example: level now 3, wujiangId 10, minBattleTicks 5 gives (9+10)*10*50/100 = 95,
			// multiplied by the first hero's getInAmount. At least one hero is required here.
			int next = (level * level + Globals.wujiangId) * Math.abs(15 - Globals.minBattleTicks) * 50 / 100;
			expToNext = ((General)heroes.elementAt(0)).getInAmount() * next;
		}
		String text = Midlet.instance.messages[1];
		text = Globals.replaceAll(text, "&", value + "");
		Midlet.instance.overlay.addMessage(text);
	}

	/**
	 * Draws nothing when forceId is -2, the same case in which the constructor left sprite
	 * unloaded.
	 */
	public void draw(Graphics g, int cx, int cy) {
		if (forceId != (-2)) {
			g.drawImage(sprite, cx, cy, 40);
		}
	}

	public void setPortrait(Image portrait) {
		this.portrait = portrait;
	}

	public void setSprite(Image s) {
		sprite = s;
	}

	public int getColor() {
		return color;
	}

	public int getLevel() {
		return level;
	}

	public Image getPortrait() {
		return portrait;
	}

	public int getForceId() {
		return forceId;
	}

	public Image getSprite() {
		return sprite;
	}

	public int getMoney() {
		return money;
	}

	public int getEnemy() {
		return enemy;
	}

	public int getFriend() {
		return friend;
	}

	/**
	 * Every hero's pool entry is set back to state 0 unless it is -1, then the list is emptied.
	 */
	public void clearHeroes() {
		for (int i = 0; i < heroes.size(); i++) {
			if (Midlet.instance.gameScene.wujiangs[((General)heroes.elementAt(i)).index].state != -1) {
				Midlet.instance.gameScene.wujiangs[((General)heroes.elementAt(i)).index].state = 0;
			}
		}
		heroes.removeAllElements();
	}

	/**
	 * Sets defeated according to the rule in failRules[0]; rule values not listed leave it
	 * unchanged. It returns true whenever defeated is set and no defeat sequence is waiting,
	 * including on later calls once defeated is already true.
	 */
	public boolean checkFailure() {
		switch(failRules[0]) {
			// Rule 1: defeated when no city belongs to our force.
			case 1:
			int armies = 0;
			for (int i = 0; i < Midlet.instance.gameScene.cities.length; i++) {
				if (Midlet.instance.gameScene.cities[i].getForces() == getForceId()) {
					armies++;
				}
			}
			if (armies == 0) {
				defeated = true;
			}
			break;
			// Rule 4: defeated only when we hold no city and money is 0 or below.
			case 4:
			int groups = 0;
			for (int i = 0; i < Midlet.instance.gameScene.cities.length; i++) {
				if (Midlet.instance.gameScene.cities[i].getForces() == getForceId()) {
					groups++;
				}
			}
			if (groups == 0 && getMoney() <= 0) {
				defeated = true;
			}
			break;
			// Rule 5: defeated when either no city is held or money is 0 or below.
			case 5:
			armies = 0;
			for (int i = 0; i < Midlet.instance.gameScene.cities.length; i++) {
				if (Midlet.instance.gameScene.cities[i].getForces() == getForceId()) {
					armies++;
				}
			}
			if (armies == 0 || getMoney() <= 0) {
				defeated = true;
			}
			break;
			// Rule 3: defeated when the city at failRules[1] belongs to another force.
			case 3:
			if (Midlet.instance.gameScene.cities[failRules[1]].getForces() != getForceId()) {
				defeated = true;
			}
			break;
			// Rule 2: defeated when money is 0 or below.
			case 2:
			if (getMoney() <= 0) {
				defeated = true;
			}
			break;
		}
		// waitingAction keeps a second defeat from starting another Command3Thread or alert while
		// one is in progress.
		if (defeated && !Globals.waitingAction) {
			// The player's own defeat plays the sequence on a separate thread when music is on.
			// Otherwise it clears heroes, lowers playerSlot and queues message 30.
			if (getForceId() == Midlet.instance.gameScene.players[Globals.cardIndex].getForceId()) {
				if (Globals.musicOn) {
					Globals.waitingAction = true;
					new Command3Thread(this).start();
				} else {
					clearHeroes();
					Globals.playerSlot--;
					String text = Midlet.instance.messages[30];
					Midlet.instance.overlay.enqueue(text, 4);
				}
			} else {
				// A computer faction's defeat frees its heroes, lowers playerSlot, which also
				// shortens every later turn countdown, and announces message 9 with '#' replaced
				// by our name.
				clearHeroes();
				Globals.playerSlot--;
				String text = Midlet.instance.messages[9];
				text = Globals.replaceAll(text, "#", name);
				Midlet.instance.overlay.enqueue(text, 1);
			}
			return true;
		}
		return false;
	}

	// returns true once the countdown to this faction's next move has run out
	public boolean updateTimer() {
		boolean result = false;
		if (finished) {
			return false;
		}
		if (finished || !checkFailure()) {
			// Example: playerSlot 4 loads 100 and the first call leaves 99. The call that finds 0
			// returns true and reloads 100, so a move comes every 101 calls.
			if (timer == -1) {
				timer = Globals.playerSlot * 25;
			}
			if (timer > 0) {
				timer--;
			} else {
				timer = Globals.playerSlot * 25;
				result = true;
			}
		} else {
			finished = true;
		}
		return result;
	}

	/**
	 * Chooses this turn's move. The -2 force places its first free hero in a random city's first
	 * slot with state 0. Other factions stop if the player's flag 7 is set, dispatch while
	 * randomMoveTurns is positive, and otherwise attack their fixed enemy or the lowest-love
	 * index.
	 */
	public void decideAction() {
		int n;
		// Cities 0 to 7 are drawn, redrawing 6; if the city has no state-0 slot or we have no free
		// hero, nothing happens.
		if (getForceId() == (-2)) {
			n = Globals.randomRange(0, 7);
			while (n == 6) {
				n = Globals.randomRange(0, 7);
			}
			int slot = -1;
			for (int j = 0; j < Midlet.instance.gameScene.cities[n].slots.size(); j++) {
				if (((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).state == 0) {
					slot = j;
					break;
				}
			}
			if (slot == -1) {
				return;
			}
			for (int j = 0; j < heroes.size(); j++) {
				if (((General)heroes.elementAt(j)).getSlot() == null) {
					Midlet.instance.gameScene.cities[n].equipAt((General)heroes.elementAt(j), slot);
					return;
				}
			}
			return;
		}
		// The player's flag 7 suppresses every move of non -2 factions.
		if (Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(7)) {
			return;
		}
		if (Globals.randomMoveTurns > 0) {
			dispatchRandom();
		} else if (getEnemy() != -1) {
			if (getEnemy() == Globals.cardIndex) {
				// The player's flag 6 keeps us from attacking the player and makes us dispatch instead.
				if (!Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(6)) {
					attemptAttack(getEnemy());
				} else {
					dispatchRandom();
				}
			} else {
				attemptAttack(getEnemy());
			}
		} else {
			// attack the faction we like least
			int mn = love[0];
			n = 0;
			// Strict comparison keeps the lowest index on ties, and love must hold at least one
			// value.
			for (int j = 1; j < love.length; j++) {
				if (love[j] < mn) {
					n = j;
					mn = love[j];
				}
			}
			if (n == Globals.cardIndex) {
				if (!Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(6)) {
					attemptAttack(n);
				} else {
					dispatchRandom();
				}
			} else {
				attemptAttack(n);
			}
		}
	}

	/**
	 * Sends a hero to a random city from 0 to 7 other than 6 and not owned by our force. If the
	 * city has a state-0 slot, a hero is placed there; otherwise we duel the occupants. Money
	 * grows by the hero's gain on each placement.
	 */
	public void dispatchRandom() {
		int n = Globals.randomRange(0, 7);
		while (((n == 6) || (Midlet.instance.gameScene.cities[n].getForces() == getForceId()))) {
			n = Globals.randomRange(0, 7);
		}
		int slot = -1;
		for (int j = 0; j < Midlet.instance.gameScene.cities[n].slots.size(); j++) {
			if (((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).state == 0) {
				slot = j;
				break;
			}
		}
		if (slot != -1) {
			int total = 0;
			// total counts loop passes, so it equals heroes.size() only on the last one. The first
			// hero with ticks of at least minMoveTicks is placed; if none qualifies, a random hero
			// is placed on the last pass.
			for (int j = 0; j < heroes.size(); j++) {
				total++;
				if (((General)heroes.elementAt(j)).ticks >= Globals.minMoveTicks) {
					addMoney(((General)heroes.elementAt(j)).calcGain());
					Midlet.instance.gameScene.cities[n].equipAt((General)heroes.elementAt(j), slot);
					return;
				} else if (total == heroes.size()) {
					int index = Globals.randomRange(0, heroes.size() - 1);
					addMoney(((General)heroes.elementAt(index)).calcGain());
					Midlet.instance.gameScene.cities[n].equipAt((General)heroes.elementAt(index), slot);
					return;
				}
			}
		} else {
			boolean cond0 = Midlet.instance.gameScene.cities[n].getForces() == Midlet.instance.gameScene.players[Globals.cardIndex].getForceId();
			boolean cond1 = Midlet.instance.gameScene.cities[n].getForces() == Midlet.instance.gameScene.players[Globals.cardIndex].getForceId();
			// Both tests are the same, so this proceeds unless the city belongs to the player's
			// force and the player's flag 0 is set.
			if (!cond0 || (cond1 && !Midlet.instance.gameScene.players[Globals.cardIndex].getFlag(0))) {
				int sel = -1;
				for (int j = 0; j < heroes.size(); j++) {
					// Here the test is strictly greater than minMoveTicks, unlike the >= used for
					// empty slots.
					if (((General)heroes.elementAt(j)).ticks > Globals.minMoveTicks) {
						sel = j;
						break;
					}
				}
				if (sel != -1) {
					for (int j = 0; j < Midlet.instance.gameScene.cities[n].slots.size(); j++) {
						// The chosen hero fights only the first occupant past minBattleTicks, and
						// both outcomes end the method. A win pays our full gain plus a tenth of
						// the loser's.
						if (((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.ticks > Globals.minBattleTicks) {
							if (Globals.rollDuelWin((General)heroes.elementAt(sel), ((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card)) {
								addMoney(((General)heroes.elementAt(sel)).calcGain());
								addMoney(((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.calcGain() / 10);
								Midlet.instance.gameScene.cities[n].equipAt((General)heroes.elementAt(sel), j);
								((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.hitAnimating = true;
								tactic = 2;
								return;
							} else {
								((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.hitAnimating = true;
								return;
							}
						}
					}
				} else if (heroes.size() > 0) {
					// Without a rested hero, a random one duels each eligible occupant in turn
					// until it wins.
					int card = Globals.randomRange(0, heroes.size() - 1);
					for (int j = 0; j < Midlet.instance.gameScene.cities[n].slots.size(); j++) {
						if (((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.ticks > Globals.minBattleTicks) {
							if (n != -1) {
								if (Globals.rollDuelWin((General)heroes.elementAt(card), ((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card)) {
									addMoney(((General)heroes.elementAt(card)).calcGain());
									addMoney(((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.calcGain() / 10);
									Midlet.instance.gameScene.cities[n].equipAt((General)heroes.elementAt(card), j);
									tactic = 2;
									((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.hitAnimating = true;
									return;
								} else {
									((Slot)Midlet.instance.gameScene.cities[n].slots.elementAt(j)).card.hitAnimating = true;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Starts at our level capped at 6 and collects every idle hero at that level whose price is
	 * strictly below our money. It steps down one level at a time until something is found or
	 * level 0 has been scanned. Example: level 8 starts at 6; if two match at 5, one of them is
	 * bought at random and activated, added as a new hero, and paid for.
	 */
	public void recruitByOwnLevel() {
		int lvl = getLevel();
		Vector avail = new Vector();
		if (lvl > 6) {
			lvl = 6;
		}
		while (avail.size() == 0) {
			for (int j = 0; j < Midlet.instance.gameScene.wujiangs.length; j++) {
				if (Midlet.instance.gameScene.wujiangs[j].getLevel() == lvl) {
					if (Midlet.instance.gameScene.wujiangs[j].isIdle()) {
						if (getMoney() > Midlet.instance.gameScene.wujiangs[j].getPrice()) {
							avail.addElement(Midlet.instance.gameScene.wujiangs[j]);
						}
					}
				}
			}
			if (lvl > 0) {
				--lvl;
			} else {
				break;
			}
		}
		if (avail.size() > 0) {
			int n = Globals.randomRange(0, avail.size() - 1);
			((General)avail.elementAt(n)).activate();
			addHero(((General)avail.elementAt(n)).index);
			setMoney(getMoney() - ((General)avail.elementAt(n)).getPrice());
		}
	}

	/**
	 * Same search as recruitByOwnLevel, but it starts from the player's level capped at 6.
	 */
	public void recruitByPlayerLevel() {
		int lvl = Midlet.instance.gameScene.players[Globals.cardIndex].getLevel();
		Vector avail = new Vector();
		if (lvl > 6) {
			lvl = 6;
		}
		while (avail.size() == 0) {
			for (int j = 0; j < Midlet.instance.gameScene.wujiangs.length; j++) {
				if (Midlet.instance.gameScene.wujiangs[j].getLevel() == lvl) {
					if (Midlet.instance.gameScene.wujiangs[j].isIdle()) {
						if (getMoney() > Midlet.instance.gameScene.wujiangs[j].getPrice()) {
							avail.addElement(Midlet.instance.gameScene.wujiangs[j]);
						}
					}
				}
			}
			if (lvl > 0) {
				--lvl;
			} else {
				break;
			}
		}
		if (avail.size() > 0) {
			int n = Globals.randomRange(0, avail.size() - 1);
			((General)avail.elementAt(n)).activate();
			addHero(((General)avail.elementAt(n)).index);
			setMoney(getMoney() - ((General)avail.elementAt(n)).getPrice());
		}
	}

	/**
	 * One auction step for the city at Globals.heroIndex, raising the shared Globals.currentBid by
	 * a step or stopping for good.
	 */
	public void placeBid() {
		if (stopped) {
			return;
		}
		// Counts down only on frames divisible by 16, so with cooldown 3 bidding starts at the
		// third such frame seen.
		if (cooldown > 0 && Midlet.mainCanvas.frameCount % 16 == 0) {
			cooldown--;
		}
		if (cooldown != 0) {
			return;
		}
		// After homeView finishes its cycle each raise is six steps; before that it is one or
		// three steps with even odds.
		int cost = Globals.bidStep;
		if (Midlet.instance.gameScene.homeView.cycleDone) {
			cost *= 6;
		} else {
			if (Globals.randomRange(1, 100) <= 50) {
				cost = Globals.bidStep;
			} else {
				cost *= 3;
			}
		}
		costLimit = Midlet.instance.gameScene.cities[Globals.heroIndex].upgradeCost * 2;
		// Once the bid reaches costLimit with no claimer, each call gives a 5 in 100 chance to
		// become the claimer.
		if (Globals.claimingBidder == -1 && Globals.currentBid >= costLimit) {
			if (Globals.randomRange(1, 100) <= 5) {
				Globals.claimingBidder = index;
			}
		}
		// The claimer keeps raising with no money check and never stops.
		if (Globals.claimingBidder == index) {
			Globals.currentBid = Globals.currentBid + cost;
		} else if (getMoney() >= Globals.currentBid + cost) {
			// We always raise for a city our force already owns, as long as money covers the new
			// bid.
			if (Midlet.instance.gameScene.cities[Globals.heroIndex].getForces() == getForceId()) {
				Globals.currentBid = Globals.currentBid + cost;
			} else {
				if (Globals.currentBid >= costLimit) {
					// With randomRange inclusive, this continues on 89 of 100 draws past the limit
					// and on 97 of 100 below it. A stop is permanent.
					if (Globals.randomRange(1, 100) < 90) {
						Globals.currentBid = Globals.currentBid + cost;
					} else {
						stopped = true;
					}
				} else if (Globals.randomRange(1, 100) < 98) {
					Globals.currentBid = Globals.currentBid + cost;
				} else {
					stopped = true;
				}
			}
		} else {
			stopped = true;
		}
	}

	public void setColor(int c) {
		color = c;
	}

	public void setLevel(int i) {
		int old = level;
	}
}
