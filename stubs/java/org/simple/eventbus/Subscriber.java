package org.simple.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AndroidEventBus's annotation. Marks a method of a registered object as a receiver
 * of the events posted under {@link #tag()} whose type fits the method's single parameter.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag the method listens to; a post without tag uses {@link EventBus#DEFAULT_TAG}. */
    String tag() default EventBus.DEFAULT_TAG;

    /** The thread the method is called on. */
    ThreadMode mode() default ThreadMode.MAIN;
}
