/*
 * Keeps participants in a concurrent map of copy-on-write lists, so threads can add and read at
 * once; each list keeps insertion order and allows duplicates.
 */
package com.lc.tx.tcc.core.service.engine;

import com.lc.tx.tcc.common.bean.entity.TccTxParticipant;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// Holds the participants of each tcc transaction by its transId.
public class TccTransactionEngine {

    private final Map<String, List<TccTxParticipant>> participants = new ConcurrentHashMap<>();

    public void enlistParticipant(TccTxParticipant participant) {
        if (Objects.nonNull(participant)) {
            // A null transId makes ConcurrentHashMap throw NullPointerException.
            registerByNested(participant.getTransId(), participant);
        }
    }

    public void registerByNested(String transId, TccTxParticipant participant) {
        // Outside TRYING there is no participant.
        if (Objects.nonNull(participant)) {
            // computeIfAbsent creates the list atomically, so two first participants of one id
            // land in the same list.
            participants.computeIfAbsent(transId, key -> new CopyOnWriteArrayList<>()).add(participant);
        }
    }

    public List<TccTxParticipant> getParticipants(String transId) {
        // An unknown id gives an empty immutable list, never null.
        return participants.getOrDefault(transId, List.of());
    }
}
