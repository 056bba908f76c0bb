package com.lc.tx.tcc.springcloud.example;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.tcc.common.bean.entity.TccTxParticipant;
import com.lc.tx.tcc.common.enums.TccActionEnum;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;
import com.lc.tx.tcc.core.service.engine.TccTransactionEngine;
import com.lc.tx.tcc.springcloud.service.TccService;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.*;

/**
 * DEFINED_PORT makes the server listen on server.port, which is where OrderClient's url points.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class TccSpringCloudTest {

    @Autowired
    private TccService tccService;

    @Autowired
    private ExampleApplication.OrderClient client;

    @Autowired
    private TccTransactionEngine engine;

    @Test
    void registersTheTccUrlOnly() {
        // stock has no @Tcc, and pay and charge share one path, so the set holds a single url.
        assertEquals(Set.of("/order/{id}"), tccService.getUrls());
    }

    @Test
    void sendsTheContextOnTccCallsOnly() {
        ExampleApplication.begin("header", TccActionEnum.TRYING, TxRoleEnum.START);
        // The header is the context as JSON with its codes: TRYING is 1 and START is 1.
        assertEquals("{\"transId\":\"header\",\"action\":1,\"role\":1}", client.pay(42L, 3));
        // stock is not a tcc url, so no header arrives and the echo is null.
        assertNull(client.stock());
        ExampleApplication.begin("local", TccActionEnum.TRYING, TxRoleEnum.LOCAL);
        // A LOCAL context (code 2) is expected to arrive with role 3, the INLINE code.
        assertEquals("{\"transId\":\"local\",\"action\":1,\"role\":3}", client.pay(42L, 3));
        assertEquals(1, engine.getParticipants("local").size());
    }

    @Test
    void registersParticipantsInTrying() {
        ExampleApplication.begin("start", TccActionEnum.TRYING, TxRoleEnum.START);
        client.pay(1L, 1);
        client.charge(1L, 1);
        List<TccTxParticipant> participants = engine.getParticipants("start");
        // pay and charge each add one participant, and both resolve confirm and cancel to pay.
        assertEquals(2, participants.size());
        for (TccTxParticipant participant : participants) {
            assertEquals("pay", participant.getConfirmInvocation().getMethodName());
            assertEquals("pay", participant.getCancelInvocation().getMethodName());
        }
        ExampleApplication.begin("confirm", TccActionEnum.CONFIRMING, TxRoleEnum.START);
        client.pay(1L, 1);
        // While CONFIRMING, no participant is recorded.
        assertTrue(engine.getParticipants("confirm").isEmpty());
        TccTxTransactionContextLocal.getInstance().set(null);
        // With no context at all, the call must still go through.
        assertDoesNotThrow(() -> client.pay(1L, 1));
    }
}
