package com.lc.tx.common.utils;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.reflections.Reflections;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;
import org.springframework.core.annotation.AnnotatedElementUtils;

public class ReflectionUtil {

    // The resultAnnotation of each method with methodAnnotation, on the types with typeAnnotation;
    // @PostMapping counts as a RequestMapping.
    public static <A extends Annotation> List<A> getTxMethod(Class<? extends Annotation> typeAnnotation, Class<? extends Annotation> methodAnnotation,
            Class<A> resultAnnotation, String... packages) {
        // Only these packages, not the whole of their jars.
        FilterBuilder filter = new FilterBuilder();
        Arrays.stream(packages).forEach(filter::includePackage);
        Reflections reflections = new Reflections(new ConfigurationBuilder().forPackages(packages).filterInputsBy(filter));
        // getMethods yields public methods, inherited ones too, so a supertype's annotated method
        // is found. A method without resultAnnotation maps to null in the list.
        return reflections.getTypesAnnotatedWith(typeAnnotation).stream()
                .flatMap(type -> Arrays.stream(type.getMethods()))
                .filter(method -> method.isAnnotationPresent(methodAnnotation))
                .map(method -> AnnotatedElementUtils.findMergedAnnotation(method, resultAnnotation))
                .collect(Collectors.toList());
    }
}
