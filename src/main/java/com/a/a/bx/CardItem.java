/*
 * Builds one card entry from a tagged section of a text source and applies its effect to the game.
 * The constructor reads CARD, ICON, NAME, TIME and FUNCTION from the section that
 * GameUtil.extractTag cuts out. For each value left blank, it falls back to the base card in
 * Midlet.instance.cards. apply() then changes shared state in Midlet.instance, either the base
 * card's timer or the player at GameUtil.cardIndex, and returns the text to show.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

import me.gall.main.Midlet;

public class CardItem
{
  int cardId;
  String icon;
  String name;
  int time;
  public int[] functions;
  /**
   * group and index pick the count in cardNums of the FriendScene at cities[6], and apply() scales
   * its effects by that count.
   */
  int group;
  int index;

  public CardItem(String tag, String source, int index, int group)
  {
    this.cardId = 0;
    this.icon = "";
    this.name = "";
    this.time = -10;
    this.functions = new int[2];
    String section = GameUtil.extractTag(source, tag);
    this.cardId = GameUtil.extractInt(section, "CARD");
    this.group = group;
    this.index = index;
    this.functions[0] = -1;
    this.functions[1] = -1;
    this.icon = GameUtil.extractValue(section, "ICON");
    if (this.icon.equals(""))
      this.icon = Midlet.instance.cards[this.cardId].icon;
    this.name = GameUtil.extractValue(section, "NAME");
    if (this.name.equals(""))
      this.name = Midlet.instance.cards[this.cardId].name;
    this.time = GameUtil.extractInt(section, "TIME");
    // The constructor treats -10 as "no TIME given" and replaces it with the base card's duration.
    if (this.time == -10)
      this.time = Midlet.instance.cards[this.cardId].duration;
    String functionText = GameUtil.extractValue(section, "FUNCTION");
    int i = 0;
    if (functionText.equals(""))
    {
      // no own functions: take the ones of the base card
      while (i < this.functions.length)
      {
        this.functions[i] = Midlet.instance.cards[this.cardId].functionIds[i];
        i++;
      }
    }
    else
    {
      // FUNCTION needs at least two integers separated by ';'; fewer throw
      // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
      String[] parts = GameUtil.split(functionText, ";");
      while (i < this.functions.length)
      {
        this.functions[i] = Integer.parseInt(parts[i]);
        i++;
      }
    }
  }

  public void draw(Graphics graphics, int x, int y)
  {
    graphics.drawImage(Midlet.instance.cards[this.cardId].getCardImage(), x, y, 0);
  }

  public void setCardId(int cardId)
  {
    this.cardId = cardId;
  }

  public void setTime(int time)
  {
    this.time = time;
  }

  public String getIcon()
  {
    return this.icon;
  }

  public String getName()
  {
    return this.name;
  }

  public int getTime()
  {
    return this.time;
  }

  public Image getImage()
  {
    return Midlet.instance.cards[this.cardId].getCardImage();
  }

  public int getCardId()
  {
    return this.cardId;
  }

  public String apply()
  {
    String str;
    if (getTime() > 0)
    {
      Card card = Midlet.instance.cards[this.cardId];
      int timer = card.timer;
      int duration = getTime();
      // The added time is scaled by the held count: a count of 3, a duration of 5 and a timer of 2
      // give a timer of 17.
      card.timer = (((FriendScene)Midlet.instance.gameScene.cities[6]).cards[this.group].cardNums[this.index] * duration + timer);
      str = "";
    }
    else
    {
      switch (this.cardId)
      {
      case 4:
      {
        Faction faction = Midlet.instance.gameScene.players[GameUtil.cardIndex];
        faction.limit = 60;
        Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack = true;
        str = "";
        break;
      }
      case 8:
        str = "";
        break;
      case 9:
      {
        // The money added is scaled by the count, but the returned text shows the unscaled amount:
        // a roll of 50 and an in-amount of 2 give 100 shown, and 300 added for a count of 3.
        int amount = GameUtil.randomRange(this.functions[0], this.functions[1]) * ((General)Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.elementAt(0)).getInAmount();
        Midlet.instance.gameScene.players[GameUtil.cardIndex].addMoney(((FriendScene)Midlet.instance.gameScene.cities[6]).cards[this.group].cardNums[this.index] * amount);
        str = GameUtil.replaceAll(getName(), "$", "" + amount);
        break;
      }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        Midlet.instance.gameScene.wujiangs[this.functions[0]].state = 2;
        Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(GameUtil.createWujiang(this.functions[0], Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()));
        if (this.cardId == 16)
        {
          for (int n = 0; n < Midlet.instance.gameScene.players.length; n++)
            if (Midlet.instance.gameScene.players[n].name.endsWith(Midlet.instance.gameScene.wujiangs[this.functions[0]].getName()))
              Midlet.instance.gameScene.players[n].money = 0;
        }
        str = "";
        break;
      default:
        str = "";
        break;
      }
    }
    // Every branch reaches this menu reset, and the result is the card name unless case 9 built
    // its own text.
    Midlet.instance.menuScene.setMode(0);
    return str == "" ? getName() : str;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
