/*
 * Contract for checking an Expression against a user id and client id, optionally with an argument
 * map.
 */
package app.util;

import com.alibaba.ut.abtest.bucketing.expression.Expression;

import java.util.Map;

public interface ExpressionEvaluator {

    boolean evaluateWithArgs(Expression expression, Map<String, Object> args, long userId, long clientId);

    boolean evaluate(Expression expression, long userId, long clientId);
}
