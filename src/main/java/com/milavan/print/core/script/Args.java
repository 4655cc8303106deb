/*
 * Immutable bundle of inputs for one script run, built with the Lombok builder: url, template,
 * context, config, JSON data and timeout settings.
 */
package com.milavan.print.core.script;

import com.milavan.print.core.engine.eval.common.bean.PrintingContext;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Args {

    final String url;

    final String template;

    final PrintingContext printingContext;

    final Object config;

    final JsonObject data;

    final long timeout;

    final TimeUnit unit;

    final boolean watchTimeout;
}
