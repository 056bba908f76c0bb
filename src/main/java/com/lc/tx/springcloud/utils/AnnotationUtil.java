/*
 * Flattens Spring request mappings into one list of their paths, in order, with duplicates kept.
 */
package com.lc.tx.springcloud.utils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.RequestMapping;

public class AnnotationUtil {

    // Every path of each mapping.
    public static List<String> getTxUrl(List<RequestMapping> requestMappings) {
        // A mapping that declares no path adds nothing to the list.
        return requestMappings.stream()
                .flatMap(requestMapping -> Arrays.stream(requestMapping.path()))
                .collect(Collectors.toList());
    }
}
