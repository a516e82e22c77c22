/*
 * Mutable generic holder with public fields; timeoutMs starts at Choice.ONE, which is 1.
 */
package com.qihoo.ak.constants;

public final class ValueHolder<T> {

  public T value;
  public int size;
  public int timeoutMs = Choice.ONE;
  public String tag;

  public static final class Choice{
    public static final int ONE = 1;
    public static final int TWO = 2;
    protected Choice(){
    }
  }
}
