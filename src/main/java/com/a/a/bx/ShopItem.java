/*
 * Builds one shop entry from a tagged section of a text source and carries out a purchase against
 * shared game state. The constructor reads CARD, ICON, NAME, PRICE, INFO, TIME, HIDE and FUNCTION,
 * taking each blank or -10 value from the base card in Midlet.instance.cards, and derives visible
 * from HIDE. buy() then either extends the base card's timer or, by card id, changes the player at
 * GameUtil.cardIndex, draws from a deck file, or hands a general to that player. Unlike
 * CardItem.apply(), nothing here is scaled by a held count.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Graphics;
import com.a.a.cd.GameUtil;

import me.gall.main.Midlet;

public class ShopItem
{
  boolean visible;
  String icon;
  String name;
  int price;
  String info;
  int time;
  public int[] functions;
  public int cardId;
  /**
   * hide is read from HIDE, and visible follows it only in the constructor, since setHide leaves
   * visible unchanged.
   */
  int hide;
  int index;

  public ShopItem(String tag, String source, int index)
  {
    int i = 0;
    this.visible = false;
    this.icon = "";
    this.name = "";
    // The value -10 in price, time and hide marks a value not yet given; after each extractInt the
    // constructor tests for it and falls back to the base card.
    this.price = -10;
    this.info = "";
    this.time = -10;
    this.functions = new int[2];
    this.cardId = 0;
    this.hide = -10;
    String section = GameUtil.extractTag(source, tag);
    this.index = index;
    // cardId indexes Midlet.instance.cards for every fallback, for draw() and for buy(), so it
    // must be a valid index into that array.
    this.cardId = GameUtil.extractInt(section, "CARD");
    this.functions[0] = -1;
    this.functions[1] = -1;
    this.icon = GameUtil.extractValue(section, "ICON");
    if (this.icon.equals(""))
      this.icon = Midlet.instance.cards[this.cardId].icon;
    this.name = GameUtil.extractValue(section, "NAME");
    if (this.name.equals(""))
      this.name = Midlet.instance.cards[this.cardId].name;
    this.price = GameUtil.extractInt(section, "PRICE");
    if (this.price == -10)
      this.price = Midlet.instance.cards[this.cardId].price;
    this.info = GameUtil.extractValue(section, "INFO");
    if (this.info.equals(""))
      this.info = Midlet.instance.cards[this.cardId].info;
    this.time = GameUtil.extractInt(section, "TIME");
    if (this.time == -10)
      this.time = Midlet.instance.cards[this.cardId].duration;
    this.hide = GameUtil.extractInt(section, "HIDE");
    if (this.hide == -10)
      this.hide = Midlet.instance.cards[this.cardId].hidden;
    // Only a HIDE of 0 lists the item in the shop; any other value, including a negative one,
    // leaves it out.
    if (this.hide == 0)
      this.visible = true;
    else
      this.visible = false;
    String functionText = GameUtil.extractValue(section, "FUNCTION");
    if (functionText.equals(""))
    {
      // no own functions: take the ones of the base card
      for (; i < this.functions.length; i++)
        this.functions[i] = Midlet.instance.cards[this.cardId].functionIds[i];
    }
    else
    {
      // At least two integers separated by ';' are needed; fewer throw
      // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
      String[] parts = GameUtil.split(functionText, ";");
      for (; i < this.functions.length; i++)
        this.functions[i] = Integer.parseInt(parts[i]);
    }
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public void draw(Graphics graphics, int x, int y)
  {
    // The picture comes from the base card, not from this item's icon, and anchor 0 puts x, y at
    // the image's top-left corner as MIDP defines it.
    graphics.drawImage(Midlet.instance.cards[this.cardId].getCardImage(), x, y, 0);
  }

  public void setCardId(int cardId)
  {
    this.cardId = cardId;
  }

  public void setHide(int hide)
  {
    this.hide = hide;
  }

  public void setPrice(int price)
  {
    this.price = price;
  }

  public void setTime(int time)
  {
    this.time = time;
  }

  public String getIcon()
  {
    return this.icon;
  }

  public int getIndex()
  {
    return this.index;
  }

  public String getInfo()
  {
    return this.info;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public int getPrice()
  {
    return this.price;
  }

  public int getTime()
  {
    return this.time;
  }

  public int getCardId()
  {
    return this.cardId;
  }

  public int getHide()
  {
    return this.hide;
  }

  /**
   * buy() returns nothing: its effects land in shared state, and any message it posts goes to
   * Midlet.instance.overlay.
   */
  public void buy()
  {
    String str = "";
    if (getTime() > 0)
    {
      // The timer grows by the item's own time once per purchase: a timer of 2 and a time of 5
      // leave 7, which the message then shows in place of "@".
      Midlet.instance.cards[this.cardId].timer += getTime();
      String message = GameUtil.replaceAll(GameUtil.replaceAll(Midlet.instance.messages[3], "~", "" + getName()), "@", "" + Midlet.instance.cards[this.cardId].timer);
      Midlet.instance.overlay.addMessage(message);
    }
    else
    {
      switch (this.cardId)
      {
      case 4:
      {
        Faction faction = Midlet.instance.gameScene.players[GameUtil.cardIndex];
        // Card 4 sets the buyer's limit to 60 and turns on its attack flag without posting a
        // message.
        faction.limit = 60;
        Midlet.instance.gameScene.players[GameUtil.cardIndex].inAttack = true;
        break;
      }
      case 9:
      {
        // The amount is a roll between functions[0] and functions[1] from GameUtil.randomRange,
        // and the same number goes into the money and into messages[6].
        int amount = GameUtil.randomRange(this.functions[0], this.functions[1]);
        Midlet.instance.gameScene.players[GameUtil.cardIndex].addMoney(amount);
        String message = GameUtil.replaceAll(Midlet.instance.messages[6], "$", "" + amount);
        Midlet.instance.overlay.addMessage(message);
        break;
      }
      // The per-mode card file depends on GameUtil.mode and GameUtil.wujiangId. Any other mode
      // leaves str as "" for CardDeck. Cases 10, 11 and 12 differ only in the deck file, friend_0,
      // friend_1 or friend_2, and the second CardDeck argument: 0, 1 and 2.
      case 10:
      {
        switch (GameUtil.mode)
        {
        case 0:
          str = GameUtil.readTextFile("/card/card_friend_jq_" + GameUtil.wujiangId + ".txt");
          break;
        case 1:
          str = GameUtil.readTextFile("/card/card_friend_tz_" + GameUtil.wujiangId + ".txt");
          break;
        case 2:
          str = GameUtil.readTextFile("/card/card_friend_zy_" + GameUtil.wujiangId + ".txt");
          break;
        default:
          break;
        }
        String deckText = GameUtil.readTextFile("/card/friend_0.txt");
        // The message joins messages[16], the text drawStoreCard() returns, " X" and the deck's
        // currentNumber, which is read only after the draw.
        CardDeck cardDeck = new CardDeck(deckText, 0, str);
        String prefix = Midlet.instance.messages[16];
        String message = prefix + cardDeck.drawStoreCard() + " X" + cardDeck.currentNumber;
        Midlet.instance.overlay.addMessage(message);
        break;
      }
      case 11:
      {
        switch (GameUtil.mode)
        {
        case 0:
          str = GameUtil.readTextFile("/card/card_friend_jq_" + GameUtil.wujiangId + ".txt");
          break;
        case 1:
          str = GameUtil.readTextFile("/card/card_friend_tz_" + GameUtil.wujiangId + ".txt");
          break;
        case 2:
          str = GameUtil.readTextFile("/card/card_friend_zy_" + GameUtil.wujiangId + ".txt");
          break;
        default:
          break;
        }
        String deckText = GameUtil.readTextFile("/card/friend_1.txt");
        CardDeck cardDeck = new CardDeck(deckText, 1, str);
        String prefix = Midlet.instance.messages[16];
        String message = prefix + cardDeck.drawStoreCard() + " X" + cardDeck.currentNumber;
        Midlet.instance.overlay.addMessage(message);
        break;
      }
      case 12:
      {
        switch (GameUtil.mode)
        {
        case 0:
          str = GameUtil.readTextFile("/card/card_friend_jq_" + GameUtil.wujiangId + ".txt");
          break;
        case 1:
          str = GameUtil.readTextFile("/card/card_friend_tz_" + GameUtil.wujiangId + ".txt");
          break;
        case 2:
          str = GameUtil.readTextFile("/card/card_friend_zy_" + GameUtil.wujiangId + ".txt");
          break;
        default:
          break;
        }
        String deckText = GameUtil.readTextFile("/card/friend_2.txt");
        CardDeck cardDeck = new CardDeck(deckText, 2, str);
        String prefix = Midlet.instance.messages[16];
        String message = prefix + cardDeck.drawStoreCard() + " X" + cardDeck.currentNumber;
        Midlet.instance.overlay.addMessage(message);
        break;
      }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      {
        // The message is built before the general's state changes, with "~" taking the item name
        // and "^" taking the name of wujiangs[functions[0]].
        String message = GameUtil.replaceAll(GameUtil.replaceAll(Midlet.instance.messages[7], "~", "" + getName()), "^", "" + Midlet.instance.gameScene.wujiangs[this.functions[0]].getName());
        Midlet.instance.overlay.addMessage(message);
        // State 2 is set on the general picked by functions[0], and a new general built for the
        // buyer's force id joins the buyer's heroes.
        Midlet.instance.gameScene.wujiangs[this.functions[0]].state = 2;
        Midlet.instance.gameScene.players[GameUtil.cardIndex].heroes.addElement(GameUtil.createWujiang(this.functions[0], Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId()));
        if (this.cardId == 16)
        {
          // the general's own faction loses its money and its regions pass to the player
          for (int m = 0; m < Midlet.instance.gameScene.players.length; m++)
            if (Midlet.instance.gameScene.players[m].name.endsWith(Midlet.instance.gameScene.wujiangs[this.functions[0]].getName()))
            {
              Midlet.instance.gameScene.players[m].money = 0;
              // Factions are matched by a name ending with the general's name, so more than one
              // can match. Each matching faction's cities, those whose forces value equals its
              // force id, get the buyer's force id.
              for (int n = 0; n < Midlet.instance.gameScene.cities.length; n++)
                if (Midlet.instance.gameScene.cities[n].getForces() == Midlet.instance.gameScene.players[m].getForceId())
                  Midlet.instance.gameScene.cities[n].setForces(Midlet.instance.gameScene.players[GameUtil.cardIndex].getForceId());
            }
        }
        break;
      }
      default:
        // Card ids without a case change nothing.
        break;
      }
    }
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public void setInfo(String info)
  {
    this.info = info;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
