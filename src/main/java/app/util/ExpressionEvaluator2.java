/*
 * Evaluates an infix arithmetic string with + - * / %, parentheses and signed or exponent numbers,
 * and returns a double. markUnaryMinus first removes spaces and '=' and turns unary minus into
 * '~', so the sign stays attached to its number. toPostfix then applies shunting‑yard into the
 * postfix stack, and evaluate reduces that stack with BigDecimal arithmetic from hutool's
 * NumberUtil. Example: "3+4*2" becomes 3 4 2 * +, which gives 11.0.
 */
package app.util;

import cn.hutool.core.util.NumberUtil;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Stack;

public class ExpressionEvaluator2 {
    private final Stack<String> postfix = new Stack<>();
    /**
     * Indexed by the character minus '(': '(' gives 0, ')' gives 3, '*' and '/' give 2, '+' and
     * '-' give 1, and ',' gives -1. '%' falls outside the table, so precedenceAtLeast maps it to
     * '/'.
     */
    private final int[] priorities = {0, 3, 2, 1, -1, 1, 0, 2};

    /**
     * Both operands arrive as decimal strings with '-' signs. '%' uses BigDecimal.remainder
     * directly, and any other character throws IllegalStateException.
     */
    private BigDecimal applyOperator(String left, String right, char op) {
        switch (op) {
            case '*':
                return NumberUtil.mul(left, right);
            case '/':
                return NumberUtil.div(left, right);
            case '+':
                return NumberUtil.add(left, right);
            case '-':
                return NumberUtil.sub(left, right);
            case '%':
                return (NumberUtil.toBigDecimal(left)).remainder(NumberUtil.toBigDecimal(right));
            default:
                throw new IllegalStateException("Unexpected value: " + op);
        }
    }

    /**
     * True when the stacked operator binds at least as tightly, so it is popped first; this makes
     * equal levels left‑associative. Example: '+' arriving over '*' compares 2 >= 1, so '*' is
     * popped, while '(' scores 0 and stops popping.
     */
    private boolean precedenceAtLeast(char incoming, char stackTop) {
        int top = stackTop;
        int current = incoming;
        if (current == '%') {
            current = '/';
        }
        if (top == '%') {
            top = '/';
        }
        return priorities[top - '('] >= priorities[current - '('];
    }

    public static double calculate(String expression) {
        return new ExpressionEvaluator2().evaluate(expression);
    }

    private boolean isOperator(char ch) {
        return ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '(' || ch == ')' || ch == '%';
    }

    /**
     * A ',' sentinel marks the bottom of the operator stack. Operands are runs of non‑operator
     * characters, so '~', digits, '.' and 'E' stay inside one token.
     */
    private void toPostfix(String infix) {
        Stack<Character> operators = new Stack<>();
        operators.push(',');
        char[] chars = infix.toCharArray();
        int start = 0;
        int length = 0;
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (isOperator(ch)) {
                if (length > 0) {
                    postfix.push(new String(chars, start, length));
                }
                char top = operators.peek();
                if (ch == ')') {
                    // Operators move to the output up to the matching '(', which is then
                    // discarded; an unmatched ')' would run into the sentinel and then an empty
                    // stack.
                    while (operators.peek() != '(') {
                        postfix.push(String.valueOf(operators.pop()));
                    }
                    operators.pop();
                } else {
                    // '(' is always pushed without popping anything; the sentinel also stops
                    // popping.
                    while (ch != '(' && top != ',' && precedenceAtLeast(ch, top)) {
                        postfix.push(String.valueOf(operators.pop()));
                        top = operators.peek();
                    }
                    operators.push(ch);
                }
                start = i + 1;
                length = 0;
            } else {
                length++;
            }
        }
        // Flushes the final operand, since only an operator flushes one inside the loop.
        if (length > 1 || length == 1 && !isOperator(chars[start])) {
            postfix.push(new String(chars, start, length));
        }
        // Moves the remaining operators out in stack order, stopping at the sentinel.
        while (operators.peek() != ',') {
            postfix.push(String.valueOf(operators.pop()));
        }
    }

    /**
     * A '-' at the start or after an operator, '(', 'E' or 'e' becomes '~'. For example, "2*-3"
     * becomes "2*~3" and "1e-5" keeps its sign inside the number. An empty input throws on arr[0].
     */
    private static String markUnaryMinus(String infix) {
        char[] arr = StringUtils3.removeAll(StringUtils3.trimSpaces(infix), "=").toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == '-') {
                if (i == 0) {
                    arr[i] = '~';
                } else {
                    char prev = arr[i - 1];
                    if (prev == '+' || prev == '-' || prev == '*' || prev == '/' || prev == '%' || prev == '(' || prev == 'E' || prev == 'e') {
                        arr[i] = '~';
                    }
                }
            }
        }
        // A leading minus before a parenthesis cannot ride on a number, so it becomes subtraction
        // from zero: "-(2+3)" becomes "0-(2+3)", which is -5.
        if (arr[0] == '~' && arr.length > 1 && arr[1] == '(') {
            arr[0] = '-';
            return "0" + new String(arr);
        }
        return new String(arr);
    }

    public double evaluate(String infix) {
        toPostfix(markUnaryMinus(infix));
        Stack<String> stack = new Stack<>();
        // The stack holds tokens in postfix order from the bottom up; reversing it makes pop
        // return them first to last.
        Collections.reverse(postfix);
        while (!postfix.isEmpty()) {
            String token = postfix.pop();
            char ch = token.charAt(0);
            if (!isOperator(ch)) {
                stack.push(token.replace("~", "-"));
            } else {
                // The right operand sits on top, so it is popped before the left one, which
                // matters for '-', '/' and '%'.
                String rhs = stack.pop();
                String lhs = stack.pop();
                stack.push(applyOperator(lhs.replace("~", "-"), rhs.replace("~", "-"), ch).toString());
            }
        }
        // The single value left on the stack is the result, parsed from BigDecimal text.
        return Double.parseDouble(stack.pop());
    }
}
