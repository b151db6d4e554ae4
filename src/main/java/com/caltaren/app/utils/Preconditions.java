package com.caltaren.app.utils;

/** Utility methods for making simple preconditions assertions. */
public final class Preconditions {

  /**
   * Guarantees that the supplied expression evaluates to {@code true}.
   *
   * @param expression a boolean expression
   * @param messageTemplate a template for the exception message
   * @param messageArgs arguments to be substituted into the message
   * @throws IllegalStateException if {@code expression} is {@code false}
   */
  public static void checkState(boolean expression,
      String messageTemplate, Object... messageArgs) {
    // The message is only formatted when the check fails.
    if (!expression) {
      throw new IllegalStateException(format(messageTemplate, messageArgs));
    }
  }

  /**
   * Returns a string formed by replacing placeholders in {@code template} with respective values
   * from {@code args}.
   */
  static String format(String template, Object... args) {
    template = String.valueOf(template); // null -> "null"

    // start substituting the arguments into the '%s' placeholders
    StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
    int templateStart = 0;
    int i = 0;
    // Args fill "%s" placeholders in order, and unused placeholders stay literal: format("a %s b
    // %s", 1) gives "a 1 b %s".
    while (i < args.length) {
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template.substring(templateStart, placeholderStart));
      builder.append(args[i++]);
      templateStart = placeholderStart + 2;
    }
    builder.append(template.substring(templateStart));

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [");
      builder.append(args[i++]);
      while (i < args.length) {
        builder.append(", ");
        builder.append(args[i++]);
      }
      builder.append(']');
    }

    return builder.toString();
  }
}
