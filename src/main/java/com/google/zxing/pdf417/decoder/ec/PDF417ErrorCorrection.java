package com.google.zxing.pdf417.decoder.ec;

import com.google.zxing.ChecksumException;

/**
 * Reed-Solomon style error correction over a codeword array. It computes syndromes, reduces them
 * to an error locator and an error evaluator, finds the locator's roots, then works out a
 * magnitude for each root.
 */
public final class PDF417ErrorCorrection
{
  private final ModulusGF field;

  public PDF417ErrorCorrection()
  {
    this.field = ModulusGF.PDF417_GF;
  }

  /**
   * Tries each k from 1 up to, but not including, the field size. It stops once numErrors zeros of the
   * locator are collected. Finding fewer zeros than the locator's degree means the errors cannot
   * be placed, so ChecksumException is thrown.
   */
  private int[] findErrorLocations(ModulusPoly errorLocator)
    throws ChecksumException
  {
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int found = 0;
    int k = 1;
    while ((k < this.field.getSize()) && (found < numErrors))
    {
      if (errorLocator.evaluateAt(k) == 0)
      {
        result[found] = this.field.inverse(k);
        found++;
      }
      k++;
    }
    if (found != numErrors)
      throw ChecksumException.getChecksumInstance();
    return result;
  }

  private int[] findErrorMagnitudes(ModulusPoly errorEvaluator, ModulusPoly errorLocator, int[] errorLocations)
  {
    int degree = errorLocator.getDegree();
    // Built from each locator coefficient j and its index j, one degree lower, stored highest
    // degree first at index degree - j.
    int[] derivativeCoefficients = new int[degree];
    for (int j = 1; j <= degree; j++)
      derivativeCoefficients[(degree - j)] = this.field.multiply(j, errorLocator.getCoefficient(j));
    ModulusPoly derivative = new ModulusPoly(this.field, derivativeCoefficients);
    int count = errorLocations.length;
    int[] result = new int[count];
    for (int m = 0; m < count; m++)
    {
      int point = this.field.inverse(errorLocations[m]);
      int numerator = this.field.subtract(0, errorEvaluator.evaluateAt(point));
      int denominator = this.field.inverse(derivative.evaluateAt(point));
      result[m] = this.field.multiply(numerator, denominator);
    }
    return result;
  }

  /**
   * The entry swap puts the higher-degree polynomial in current. The swap at the top of the loop
   * then makes it the dividend in previous.
   */
  private ModulusPoly[] runEuclideanAlgorithm(ModulusPoly current, ModulusPoly previous, int numSyndromes)
    throws ChecksumException
  {
    if (current.getDegree() < previous.getDegree())
    {
      ModulusPoly temp = previous;
      previous = current;
      current = temp;
    }
    ModulusPoly t = this.field.getZero();
    ModulusPoly nextT = this.field.getOne();
    while (true)
    {
      ModulusPoly swap = previous;
      previous = current;
      current = swap;
      ModulusPoly lastT = t;
      t = nextT;
      // Reduction stops once the remainder's degree drops below half the syndrome count. For
      // example, 8 syndromes stop below degree 4.
      if (current.getDegree() < numSyndromes / 2)
        break;
      // A zero remainder before that point leaves nothing to divide by, so the word is rejected.
      if (current.isZero())
        throw ChecksumException.getChecksumInstance();
      ModulusPoly quotient = this.field.getZero();
      int leadingCoefficient = current.getCoefficient(current.getDegree());
      int leadingInverse = this.field.inverse(leadingCoefficient);
      int degreeDiff;
      int scale;
      for (; (previous.getDegree() >= current.getDegree()) && (!previous.isZero()); previous = previous.subtract(current.multiplyByMonomial(degreeDiff, scale)))
      {
        degreeDiff = previous.getDegree() - current.getDegree();
        scale = this.field.multiply(previous.getCoefficient(previous.getDegree()), leadingInverse);
        quotient = quotient.add(this.field.buildMonomial(degreeDiff, scale));
      }
      nextT = quotient.multiply(t).subtract(lastT).negative();
    }
    // Both results are scaled by one value from t's constant term. A zero constant term cannot be
    // scaled this way, so the word is rejected.
    int tAtZero = t.getCoefficient(0);
    if (tAtZero == 0)
      throw ChecksumException.getChecksumInstance();
    int inverse = this.field.inverse(tAtZero);
    return new ModulusPoly[] { t.multiply(inverse), current.multiply(inverse) };
  }

  /**
   * Corrects received in place and returns how many positions changed. It returns 0 without
   * touching received when every syndrome is zero.
   */
  public int decode(int[] received, int numSyndromes, int[] erasures)
    throws ChecksumException
  {
    ModulusPoly receivedPoly = new ModulusPoly(this.field, received);
    int[] syndromes = new int[numSyndromes];
    int hasError = 0;
    int j = numSyndromes;
    while (j > 0)
    {
      int point = this.field.exp(j);
      int value = receivedPoly.evaluateAt(point);
      syndromes[(numSyndromes - j)] = value;
      if (value != 0)
        hasError = 1;
      j--;
    }
    if (hasError == 0)
      return 0;
    ModulusPoly knownErrors = this.field.getOne();
    if (erasures != null)
    {
      int erasureCount = erasures.length;
      for (int e = 0; e < erasureCount; e++)
      {
        int erasure = erasures[e];
        int point = this.field.exp(-1 + received.length - erasure);
        ModulusGF field = this.field;
        int[] coefficients = new int[2];
        coefficients[0] = field.subtract(0, point);
        coefficients[1] = 1;
        ModulusPoly term = new ModulusPoly(field, coefficients);
        knownErrors = knownErrors.multiply(term);
      }
    }
    ModulusPoly syndrome = new ModulusPoly(this.field, syndromes);
    ModulusPoly[] locatorAndEvaluator = runEuclideanAlgorithm(this.field.buildMonomial(numSyndromes, 1), syndrome, numSyndromes);
    ModulusPoly errorLocator = locatorAndEvaluator[0];
    ModulusPoly errorEvaluator = locatorAndEvaluator[1];
    int[] errorLocations = findErrorLocations(errorLocator);
    int[] errorMagnitudes = findErrorMagnitudes(errorEvaluator, errorLocator, errorLocations);
    for (int k = 0; k < errorLocations.length; k++)
    {
      // Positions count back from the end of received. A negative index means a root lies outside
      // the array.
      int position = received.length - 1 - this.field.log(errorLocations[k]);
      if (position < 0)
        throw ChecksumException.getChecksumInstance();
      received[position] = this.field.subtract(received[position], errorMagnitudes[k]);
    }
    return errorLocations.length;
  }
}
