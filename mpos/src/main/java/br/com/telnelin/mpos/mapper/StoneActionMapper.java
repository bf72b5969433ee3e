/*
 * Translates Stone SDK transaction actions into the library's MposAction values through a fixed
 * table filled in the constructor.
 */
package br.com.telnelin.mpos.mapper;

import br.com.telnelin.mpos.MposAction;

import java.util.HashMap;
import java.util.Map;

import stone.application.enums.Action;

public class StoneActionMapper {
    private Map<Action, MposAction> map = new HashMap<>();

    public StoneActionMapper() {
        map.put(Action.TRANSACTION_WAITING_CARD, MposAction.WAITING_CARD);
        map.put(Action.TRANSACTION_WAITING_PASSWORD, MposAction.WAITING_PASSWORD);
        map.put(Action.TRANSACTION_REMOVE_CARD, MposAction.WAITING_CARD_REMOVAL);
        map.put(Action.REVERSING_TRANSACTION_WITH_ERROR, MposAction.REVERSING_TRANSACTION_WITH_ERROR);
    }

    /**
     * Returns null for any action not among the four in the table, for example
     * TRANSACTION_SENDING.
     */
    public MposAction map(Action key){
        return map.get(key);
    }

}
