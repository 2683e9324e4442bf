/*
 * Loads a weighted reward table and draws random entries from it. Each slot reads a card id, a
 * count and a weight, and builds a CardItem from the definition section for that id. Weights are
 * kept as running totals. drawCard and drawStoreCard pick a number from 1 to the total, apply the
 * first slot whose running total reaches it and record the count as text.
 */
package com.a.a.bx;

import javax.microedition.lcdui.Image;
import com.a.a.cd.GameUtil;

public class CardDeck {

	CardItem[] cards;
	int index, totalWeight = 0;
	int[] cardIds, cardNums, weights;
	public Image currentCard;
	public String currentNumber = "";

	public CardDeck(String stData, int index, String definitionsData) {
		this.index = index;
		// index must be 0, 1 or 2, giving 8, 12 or 15 slots; any other value leaves cards null, so
		// cards.length below throws.
		switch (index) {
		case 0:
			cards = new CardItem[8];
			break;
		case 1:
			cards = new CardItem[12];
			break;
		case 2:
			cards = new CardItem[15];
			break;
		default:
			break;
		}
		cardIds = new int[cards.length];
		cardNums = new int[cards.length];
		weights = new int[cards.length];
		for (int i = 0; i < cards.length; i++) {
			String indexData = GameUtil.extractTag(stData, "INDEX" + i);
			cardIds[i] = GameUtil.extractInt(indexData, "CARD");
			cardNums[i] = GameUtil.extractInt(indexData, "NUM");
			// weights are stored cumulatively for the weighted draw
			if (i > 0) {
				weights[i] = weights[i - 1] + GameUtil.extractInt(indexData, "WEIGHT");
			} else {
				weights[i] = GameUtil.extractInt(indexData, "WEIGHT");
			}
			String data = GameUtil.extractTag(definitionsData, "INDEX" + cardIds[i]);
			cards[i] = new CardItem("INDEX" + cardIds[i], data, i, index);
		}
		// The last running total is the upper bound for every draw.
		totalWeight = weights[weights.length - 1];
	}

	public String drawCard() {
		String ret;
		// Takes the first slot whose cumulative weight reaches val; with cumulative 5, 8, 10, val
		// 3 picks slot 0 and val 6 picks slot 1.
		int val = GameUtil.randomRange(1, totalWeight);
		for (int i = 0; i < weights.length; i++) {
			if (val <= weights[i]) {
				ret = cards[i].apply();
				currentCard = cards[i].getImage();
				currentNumber = cardNums[i] + "";
				return ret;
			}
		}
		// Reached only if no running total reaches val; the returned text includes the deck index.
		ret = "出问题了,宝箱   :" + index;
		return ret;
	}

	public String drawStoreCard() {
		String ret;
		int val = GameUtil.randomRange(1, totalWeight);
		for (int i = 0; i < weights.length; i++) {
			if (val <= weights[i]) {
				ret = cards[i].apply();
				// Unlike drawCard, currentCard is left as it was.
				currentNumber = cardNums[i] + "";
				return ret;
			}
		}
		ret = "商店出问题了,宝箱   :" + index;
		return ret;
	}

}
