/*
 * Runnable demo of the tcc Feign support. It starts a web server, sets a TRYING context on the
 * main thread as initiator, and then calls its own endpoints through OrderClient. It prints the
 * context header each call carried and how many participants were enlisted. The single handler
 * echoes the X-Lc_tcc_transaction_context header, so a null reply means that no context was sent.
 */
package com.lc.tx.tcc.springcloud.example;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.tcc.annotation.Tcc;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.common.enums.TccActionEnum;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;
import com.lc.tx.tcc.core.service.engine.TccTransactionEngine;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

// Calls itself through a Feign client; the server answers with the context header it received.
@SpringBootApplication
@EnableFeignClients
@RestController
public class ExampleApplication {

    /**
     * The url uses server.port, so the client calls back into this same process.
     */
    @FeignClient(name = "order", url = "http://localhost:${server.port}")
    public interface OrderClient {

        /**
         * With blank names, the test expects both the confirm and the cancel invocation to name
         * pay.
         */
        @Tcc
        @PostMapping("/order/{id}")
        String pay(@PathVariable("id") Long id, @RequestParam("amount") Integer amount);

        /**
         * Same path as pay, so both map to one url, and the confirm and cancel methods are named
         * explicitly.
         */
        @Tcc(confirmMethod = "pay", cancelMethod = "pay")
        @PostMapping("/order/{id}")
        String charge(@PathVariable("id") Long id, @RequestParam("amount") Integer amount);

        @GetMapping("/stock")
        String stock();
    }

    /**
     * With no method given, this one handler answers every HTTP method on both paths.
     */
    @RequestMapping({"/order/{id}", "/stock"})
    public String header(@RequestHeader(name = "X-Lc_tcc_transaction_context", required = false) String context) {
        // Null when the header is absent, since required is false.
        return context;
    }

    // Plays the transaction's initiator, which is outside this library.
    static void begin(String transId, TccActionEnum action, TxRoleEnum role) {
        TccTxTransactionContext context = new TccTxTransactionContext();
        context.setTransId(transId);
        context.setAction(action.getCode());
        context.setRole(role.getCode());
        // Replaces any context already on this thread.
        TccTxTransactionContextLocal.getInstance().set(context);
    }

    public static void main(String[] args) {
        ConfigurableApplicationContext application = SpringApplication.run(ExampleApplication.class, args);
        // Must run on the calling thread before the client calls, because the context is
        // thread-local.
        begin("example-1", TccActionEnum.TRYING, TxRoleEnum.START);
        OrderClient client = application.getBean(OrderClient.class);
        System.out.println("@Tcc call, header seen: " + client.pay(42L, 3));
        System.out.println("plain call, header seen: " + client.stock());
        // Counts what the pay call enlisted under example-1; stock adds none.
        System.out.println("participants: " + application.getBean(TccTransactionEngine.class).getParticipants("example-1").size());
        application.close();
    }
}
