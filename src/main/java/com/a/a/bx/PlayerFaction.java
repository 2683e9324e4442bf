/*
 * Extends Faction with an animated gold counter, a completion check and card timers kept in the
 * saved state. The constructor reads this faction's tagged section, loads the header and digit
 * images and parses COMPLETE into completeCondition. Each drawCity call moves shownGold one step
 * toward getMoney and draws it through drawNumber. run tests completeCondition until completed is
 * set, then copies each card's running state into flags. writeState and readState stream those
 * flags and the card timers as pairs after the Faction data.
 */
package com.a.a.bx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

import me.gall.main.Midlet;

/**
 * A Faction that also animates its gold counter, tracks a completion condition and saves every
 * card timer with its own state.
 */
public class PlayerFaction extends Faction
{
  /**
   * Scratch state for drawNumber, overwritten on every call: the decimal text of the value and the
   * digit being drawn.
   */
  String numberText;
  int digit;
  public int costBase = 30;
  /**
   * Gold shown on screen, which lags behind getMoney; only drawCity moves it.
   */
  int shownGold = 0;
  /**
   * Set by run when completeCondition holds. The shown code never resets it, so the check and the
   * completion message happen only once.
   */
  public boolean completed = false;
  public Image cityUpImage;
  public Image numImage;
  public Image numImage2;
  public Image numIconImage;
  public int[] completeCondition;

  public PlayerFaction(String tag, String source, int index)
  {
    super(tag, source, index);
    // The part of source between <tag> and </tag>; extractTag returns all of source when either
    // tag is missing.
    String section = GameUtil.extractTag(source, tag);
    this.cityUpImage = GameUtil.loadImage("city/cityUp");
    this.numImage = GameUtil.loadImage("city/num");
    this.numImage2 = GameUtil.loadImage("city/num2");
    this.numIconImage = GameUtil.loadImage("city/numIcon");
    this.shownGold = getMoney();
    // Integer math, with the division done last. For example, first-hero getInAmount 2, level 3,
    // wujiangId 1 and minBattleTicks 5 give 2 * ((9 + 1) * 10 * 50 / 100) = 100.
    this.expToNext = (((General)this.heroes.elementAt(0)).getInAmount() * ((this.level * this.level + GameUtil.wujiangId) * Math.abs(15 - GameUtil.minBattleTicks) * 50 / 100));
    // COMPLETE is a ";" list of integers: the condition kind first, then its parameters (see run).
    String[] parts = GameUtil.split(GameUtil.extractValue(section, "COMPLETE"), ";");
    // An absent COMPLETE entry gives one empty part, and parseInt then throws
    // NumberFormatException, so every section needs one.
    this.completeCondition = new int[parts.length];
    for (int i = 0; i < parts.length; i++)
      this.completeCondition[i] = Integer.parseInt(parts[i]);
    // With both flags set, the first hero is replaced by general 69 and the starting money is
    // multiplied by 5. shownGold was taken before this, so the counter animates up to the new
    // amount.
    if ((GameUtil.musicOn) && (GameUtil.purchasedFlags[0]))
    {
      this.heroes.setElementAt(GameUtil.createWujiang(69, getForceId()), 0);
      this.money *= 5;
    }
  }

  public void drawCity(Graphics graphics, int y)
  {
    graphics.drawImage(this.cityUpImage, 0, 0 + y, 0);
    graphics.drawImage(this.numIconImage, 80, 20 + y, 0);
    // step the displayed gold toward the real amount
    if (getMoney() > this.shownGold)
    {
      // Each call applies every step size at most once, largest first, using strict comparisons.
      // Going from 0 toward 12345, the first call adds 10000, 1000, 100, 10 and 1 to reach 11111;
      // later calls give 12222, 12333, 12344 and 12345, so the count settles after five calls.
      if (getMoney() - this.shownGold > 100000)
        this.shownGold = (100000 + this.shownGold);
      if (getMoney() - this.shownGold > 10000)
        this.shownGold = (10000 + this.shownGold);
      if (getMoney() - this.shownGold > 1000)
        this.shownGold = (1000 + this.shownGold);
      if (getMoney() - this.shownGold > 100)
        this.shownGold = (100 + this.shownGold);
      if (getMoney() - this.shownGold > 10)
        this.shownGold = (10 + this.shownGold);
      if (getMoney() - this.shownGold > 0)
        this.shownGold = (1 + this.shownGold);
    }
    else if (getMoney() < this.shownGold)
    {
      // Falling amounts mirror the rise: from 12345 down to 0, the first call reaches 1234,
      // because each step fires only while the gap still exceeds it.
      if (this.shownGold - getMoney() > 100000)
        this.shownGold = (-100000 + this.shownGold);
      if (this.shownGold - getMoney() > 10000)
        this.shownGold = (-10000 + this.shownGold);
      if (this.shownGold - getMoney() > 1000)
        this.shownGold = (-1000 + this.shownGold);
      if (this.shownGold - getMoney() > 100)
        this.shownGold = (-100 + this.shownGold);
      if (this.shownGold - getMoney() > 10)
        this.shownGold = (-10 + this.shownGold);
      if (this.shownGold - getMoney() > 0)
        this.shownGold = (-1 + this.shownGold);
    }
    // numImage2 is drawn while the counter is still moving, and numImage once it matches the real
    // amount.
    if (getMoney() != this.shownGold)
      drawNumber(this.numImage2, graphics, this.shownGold, 5 + (80 + this.numIconImage.getWidth()), y + 20);
    else
      drawNumber(this.numImage, graphics, this.shownGold, 5 + (80 + this.numIconImage.getWidth()), y + 20);
    // drawNumber leaves the clip narrowed to one glyph, so it is widened again here for later
    // drawing.
    graphics.setClip(0, 0, GameUtil.panelWidth, GameUtil.panelMaxWidth);
  }

  /**
   * The image is a strip of ten equal-width digit glyphs, 0 to 9 from the left. Each digit clips
   * to one cell and shifts the strip left by digit * cell width.
   */
  public void drawNumber(Image image, Graphics graphics, int value, int x, int y)
  {
    // Cell width in pixels, rounded down; a 100-pixel strip gives 10-pixel cells.
    int i = image.getWidth() / 10;
    this.numberText = Integer.toString(value);
    for (int j = 0; j < this.numberText.length(); j++)
    {
      graphics.setClip(x, y, i, image.getHeight());
      // For '7' with 10-pixel cells, the strip is drawn 70 pixels to the left, so its eighth cell
      // lies under the one-cell clip.
      this.digit = (this.numberText.charAt(j) - '0');
      graphics.drawImage(image, x - this.digit * i, y, 0);
      // Digits are laid out left to right with no gap, one cell width apart.
      x += i;
    }
  }

  @Override
  public void writeState(DataOutputStream stream)
  {
    super.writeState(stream);
    int i = 0;
    // An IOException stops writing at the current pair and is swallowed, so the caller cannot tell
    // that the save was cut short.
    try
    {
      // After the Faction state, one boolean and one int are written per flag, with flag i paired
      // to card i's timer. readState must keep this exact order, and cards must have at least
      // flags.length entries.
      for (; i < this.flags.length; i++)
      {
        stream.writeBoolean(this.flags[i]);
        stream.writeInt(Midlet.instance.cards[i].timer);
      }
    }
    catch (IOException e)
    {
    }
  }

  @Override
  public boolean readState(DataInputStream stream)
  {
    boolean bool = false;
    // The Faction data is read first, in the same order in which writeState wrote it.
    super.readState(stream);
    int i = 0;
    try
    {
      for (; i < this.flags.length; i++)
      {
        this.flags[i] = stream.readBoolean();
        Midlet.instance.cards[i].timer = stream.readInt();
      }
      // True only if every flag/timer pair was read. A short stream leaves the remaining flags and
      // timers unchanged.
      bool = true;
    }
    catch (IOException e)
    {
    }
    return bool;
  }

  public void run()
  {
    if (!this.completed)
    {
      // Kinds: 0 money at least the parameter; 1 the region at the parameter index owned by this
      // force; 2 the summed getInAmount of all heroes at least the parameter; 3 every listed
      // faction defeated; 4 a hero whose index equals the parameter.
      switch (this.completeCondition[0])
      {
      case 0:
        if (getMoney() >= this.completeCondition[1])
          this.completed = true;
        break;
      case 1:
        // For COMPLETE 1;3 the condition is met once cities[3] reports this faction's force id.
        if (Midlet.instance.gameScene.cities[this.completeCondition[1]].getForces() == getForceId())
          this.completed = true;
        break;
      case 2:
      {
        int total = 0;
        for (int i = 0; i < this.heroes.size(); i++)
          total += ((General)this.heroes.elementAt(i)).getInAmount();
        if (total >= this.completeCondition[1])
          this.completed = true;
        break;
      }
      case 3:
      {
        int count = 0;
        // For 3;2;4 the loop checks players[2] and players[4] and completes only when both are
        // defeated. A bare 3 with no indices completes at once, since a count of 0 equals length -
        // 1.
        for (int i = 1; i < this.completeCondition.length; i++)
          if (Midlet.instance.gameScene.players[this.completeCondition[i]].defeated)
            count++;
        if (count == this.completeCondition.length - 1)
          this.completed = true;
        break;
      }
      case 4:
        for (int i = 0; i < this.heroes.size(); i++)
          if (((General)this.heroes.elementAt(i)).index == this.completeCondition[1])
          {
            this.completed = true;
            // Leaves only the for loop; the switch's own break follows.
            break;
          }
        break;
      default:
        break;
      }
      // Once completed is set, no condition is checked again, and checkFailure is no longer called
      // either.
      if (this.completed)
      {
        // Queued the one time completed turns true, because later calls skip this whole block.
        Midlet.instance.overlay.enqueue(Midlet.instance.messages[10], 1);
        // Command1Thread is given this faction when musicOn is set and purchasedFlags[0] is not,
        // which is the opposite of the constructor's bonus case.
        if ((GameUtil.musicOn) && (!GameUtil.purchasedFlags[0]))
          new Command1Thread(this).start();
      }
      // checkFailure still runs in the same call that sets completed.
      checkFailure();
    }
    // The flags mirror whether each card slot's timer is still running, so writeState saves them
    // along with the timers.
    for (int m = 0; m < Midlet.instance.gameScene.cardShops.length; m++)
      if (Midlet.instance.cards[m].timer > 0)
        this.flags[m] = true;
      else
        this.flags[m] = false;
  }
}
