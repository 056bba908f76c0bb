/*
 * Lets code outside Spring injection fetch beans by type or by name, through one static instance
 * that Spring fills with its ApplicationContext.
 */
package com.lc.tx.core.helper;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

// The single instance is a bean, so Spring hands it the ApplicationContext.
public class SpringBeanUtil implements ApplicationContextAware {

    private static final SpringBeanUtil INSTANCE = new SpringBeanUtil();

    private ApplicationContext applicationContext;

    public static SpringBeanUtil getInstance() {
        return INSTANCE;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public <T> T getBean(Class<T> type) {
        // Before Spring has set the context, applicationContext is null and this call throws
        // NullPointerException.
        return applicationContext.getBean(type);
    }

    public Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
