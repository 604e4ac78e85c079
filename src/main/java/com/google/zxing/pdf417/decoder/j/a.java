package com.google.zxing.pdf417.decoder.j;

import com.google.zxing.ChecksumException;

/**
 * Reed-Solomon style error correction over a codeword array. It computes syndromes, reduces them
 * to an error locator and an error evaluator, finds the locator's roots, then works out a
 * magnitude for each root.
 */
public final class a
{
  private final b a;

  public a()
  {
    this.a = b.a;
  }

  /**
   * Tries each k from 1 up to, but not including, this.a.e(). It stops once numErrors zeros of the
   * locator are collected. Finding fewer zeros than the locator's degree means the errors cannot
   * be placed, so ChecksumException is thrown.
   */
  private int[] b(c_2 errorLocator)
    throws ChecksumException
  {
    int numErrors = errorLocator.d();
    int[] result = new int[numErrors];
    int found = 0;
    int k = 1;
    while ((k < this.a.e()) && (found < numErrors))
    {
      if (errorLocator.b(k) == 0)
      {
        result[found] = this.a.g(k);
        found++;
      }
      k++;
    }
    if (found != numErrors)
      throw ChecksumException.a();
    return result;
  }

  private int[] c(c_2 errorEvaluator, c_2 errorLocator, int[] errorLocations)
  {
    int degree = errorLocator.d();
    // Built from each locator coefficient j and its index j, one degree lower, stored highest
    // degree first at index degree - j.
    int[] derivativeCoefficients = new int[degree];
    for (int j = 1; j <= degree; j++)
      derivativeCoefficients[(degree - j)] = this.a.i(j, errorLocator.c(j));
    c_2 derivative = new c_2(this.a, derivativeCoefficients);
    int count = errorLocations.length;
    int[] result = new int[count];
    for (int m = 0; m < count; m++)
    {
      int point = this.a.g(errorLocations[m]);
      int numerator = this.a.j(0, errorEvaluator.b(point));
      int denominator = this.a.g(derivative.b(point));
      result[m] = this.a.i(numerator, denominator);
    }
    return result;
  }

  /**
   * The entry swap puts the higher-degree polynomial in current. The swap at the top of the loop
   * then makes it the dividend in previous.
   */
  private c_2[] d(c_2 current, c_2 previous, int numSyndromes)
    throws ChecksumException
  {
    if (current.d() < previous.d())
    {
      c_2 temp = previous;
      previous = current;
      current = temp;
    }
    c_2 t = this.a.f();
    c_2 nextT = this.a.d();
    while (true)
    {
      c_2 swap = previous;
      previous = current;
      current = swap;
      c_2 lastT = t;
      t = nextT;
      // Reduction stops once the remainder's degree drops below half the syndrome count. For
      // example, 8 syndromes stop below degree 4.
      if (current.d() < numSyndromes / 2)
        break;
      // A zero remainder before that point leaves nothing to divide by, so the word is rejected.
      if (current.e())
        throw ChecksumException.a();
      c_2 quotient = this.a.f();
      int leadingCoefficient = current.c(current.d());
      int leadingInverse = this.a.g(leadingCoefficient);
      int degreeDiff;
      int scale;
      for (; (previous.d() >= current.d()) && (!previous.e()); previous = previous.j(current.h(degreeDiff, scale)))
      {
        degreeDiff = previous.d() - current.d();
        scale = this.a.i(previous.c(previous.d()), leadingInverse);
        quotient = quotient.a(this.a.b(degreeDiff, scale));
      }
      nextT = quotient.g(t).j(lastT).i();
    }
    // Both results are scaled by one value from t's constant term. A zero constant term cannot be
    // scaled this way, so the word is rejected.
    int tAtZero = t.c(0);
    if (tAtZero == 0)
      throw ChecksumException.a();
    int inverse = this.a.g(tAtZero);
    return new c_2[] { t.f(inverse), current.f(inverse) };
  }

  /**
   * Corrects received in place and returns how many positions changed. It returns 0 without
   * touching received when every syndrome is zero.
   */
  public int a(int[] received, int numSyndromes, int[] erasures)
    throws ChecksumException
  {
    c_2 receivedPoly = new c_2(this.a, received);
    int[] syndromes = new int[numSyndromes];
    int hasError = 0;
    int j = numSyndromes;
    while (j > 0)
    {
      int point = this.a.c(j);
      int value = receivedPoly.b(point);
      syndromes[(numSyndromes - j)] = value;
      if (value != 0)
        hasError = 1;
      j--;
    }
    if (hasError == 0)
      return 0;
    c_2 knownErrors = this.a.d();
    if (erasures != null)
    {
      int erasureCount = erasures.length;
      for (int e = 0; e < erasureCount; e++)
      {
        int erasure = erasures[e];
        int point = this.a.c(-1 + received.length - erasure);
        b field = this.a;
        int[] coefficients = new int[2];
        coefficients[0] = field.j(0, point);
        coefficients[1] = 1;
        c_2 term = new c_2(field, coefficients);
        knownErrors = knownErrors.g(term);
      }
    }
    c_2 syndrome = new c_2(this.a, syndromes);
    c_2[] locatorAndEvaluator = d(this.a.b(numSyndromes, 1), syndrome, numSyndromes);
    c_2 errorLocator = locatorAndEvaluator[0];
    c_2 errorEvaluator = locatorAndEvaluator[1];
    int[] errorLocations = b(errorLocator);
    int[] errorMagnitudes = c(errorEvaluator, errorLocator, errorLocations);
    for (int k = 0; k < errorLocations.length; k++)
    {
      // Positions count back from the end of received. A negative index means a root lies outside
      // the array.
      int position = received.length - 1 - this.a.h(errorLocations[k]);
      if (position < 0)
        throw ChecksumException.a();
      received[position] = this.a.j(received[position], errorMagnitudes[k]);
    }
    return errorLocations.length;
  }
}
