/*
 * Declares no fields or methods, so instances carry nothing but their type.
 */
package com.galviren.yqm.net.result;

public class EvaluationChange {
}
