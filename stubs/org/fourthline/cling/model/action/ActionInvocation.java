// Stand-in for Cling's ActionInvocation (org.fourthline.cling:cling-core is not served): the
// casting stand-in hands one to its callbacks, as a type only.
package org.fourthline.cling.model.action;

/**
 * Carries nothing in this stub; Cling's ActionInvocation holds the action and its input and output
 * values.
 */
public class ActionInvocation<S> {
}
