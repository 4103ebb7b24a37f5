/*
 * An empty unchecked exception that has only the implicit no-argument constructor.
 */
package com.brabezo.vena_talk.core;

public class ExceptionHandler extends RuntimeException {
}
