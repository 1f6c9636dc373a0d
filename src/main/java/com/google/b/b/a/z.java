package com.google.b.b.a;

import com.google.b.c.a;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Each public ao field below is built from an am field declared just above it; a static
 * initializer may not name a field declared later, so keep every pair in this order.
 */
public final class z {
  public static final com.google.b.am<Class> a = new aa();
  /**
   * Fields such as t, u, v, B and C get no ao partner in this class.
   */
  public static final com.google.b.ao b = a(Class.class, a);

  public static final com.google.b.am<BitSet> c = new al();
  public static final com.google.b.ao d = a(BitSet.class, c);

  public static final com.google.b.am<Boolean> f = new bg();
  public static final com.google.b.am<Boolean> e = new ax();
  /**
   * The ao pairs with e; f is passed to no helper here.
   */
  public static final com.google.b.ao g = a(boolean.class, Boolean.class, e);

  public static final com.google.b.am<Number> h = new bh();
  public static final com.google.b.ao i = a(byte.class, Byte.class, h);

  public static final com.google.b.am<Number> j = new bi();
  public static final com.google.b.ao k = a(short.class, Short.class, j);

  public static final com.google.b.am<Number> l = new bj();
  public static final com.google.b.ao m = a(int.class, Integer.class, l);
  public static final com.google.b.am<AtomicInteger> n = new bk().a();
  public static final com.google.b.ao o = a(AtomicInteger.class, n);

  public static final com.google.b.am<AtomicBoolean> p = new bl().a();
  public static final com.google.b.ao q = a(AtomicBoolean.class, p);
  public static final com.google.b.am<AtomicIntegerArray> r = new ab().a();

  public static final com.google.b.ao s = a(AtomicIntegerArray.class, r);

  public static final com.google.b.am<Number> t = new ac();

  public static final com.google.b.am<Number> u = new ad();

  public static final com.google.b.am<Number> v = new ae();

  public static final com.google.b.am<Number> w = new af();
  public static final com.google.b.ao x = a(Number.class, w);

  public static final com.google.b.am<Character> y = new ag();
  public static final com.google.b.ao z = a(char.class, Character.class, y);

  public static final com.google.b.am<String> A = new ah();
  public static final com.google.b.am<BigDecimal> B = new ai();
  public static final com.google.b.am<BigInteger> C = new aj();
  public static final com.google.b.ao D = a(String.class, A);

  public static final com.google.b.am<StringBuilder> E = new ak();
  public static final com.google.b.ao F = a(StringBuilder.class, E);

  public static final com.google.b.am<StringBuffer> G = new am();
  public static final com.google.b.ao H = a(StringBuffer.class, G);
  public static final com.google.b.am<URL> I = new an();
  public static final com.google.b.ao J = a(URL.class, I);

  public static final com.google.b.am<URI> K = new ao();
  public static final com.google.b.ao L = a(URI.class, K);
  public static final com.google.b.am<InetAddress> M = new ap();
  public static final com.google.b.ao N = b(InetAddress.class, M);

  public static final com.google.b.am<UUID> O = new aq();
  public static final com.google.b.ao P = a(UUID.class, O);

  public static final com.google.b.am<Currency> Q = new ar().a();
  public static final com.google.b.ao R = a(Currency.class, Q);


  /**
   * S and Z are constructed directly rather than through the helper overloads below.
   */
  public static final com.google.b.ao S = new as();

  public static final com.google.b.am<Calendar> T = new au();
  public static final com.google.b.ao U = b(Calendar.class, GregorianCalendar.class, T);
  public static final com.google.b.am<Locale> V = new av();
  public static final com.google.b.ao W = a(Locale.class, V);
  public static final com.google.b.am<com.google.b.y> X = new aw();

  public static final com.google.b.ao Y = b(com.google.b.y.class, X);


  public static final com.google.b.ao Z = new ay();

  /**
   * Same role as the Class overload, but keyed by an a<TT> value instead of a Class.
   */
  public static <TT> com.google.b.ao a(a<TT> type,
                                               com.google.b.am<TT> typeAdapter) {
    return new az(type, typeAdapter);
  }

  /**
   * Wraps one requested class and its am into a ba instance.
   */
  public static <TT> com.google.b.ao a(final Class<TT> requestedType, final com.google.b.am<TT> typeAdapter) {
    return new ba(requestedType, typeAdapter);
  }

  /**
   * boolean.class is typed Class<Boolean>, so a primitive and its wrapper share TT and both map to
   * one am, as in g, i, k, m and z.
   */
  public static <TT> com.google.b.ao a(final Class<TT> unboxed, final Class<TT> boxed, final com.google.b.am<? super TT> typeAdapter) {
    return new bb(unboxed, boxed, typeAdapter);
  }

  /**
   * Used for InetAddress and y; builds a bd rather than the ba that the a overload builds.
   */
  public static <T1> com.google.b.ao b(final Class<T1> clazz, final com.google.b.am<T1> typeAdapter) {
    return new bd(clazz, typeAdapter);
  }

  /**
   * ? super TT lets an am written for the base class serve the subclass too, as with Calendar and
   * GregorianCalendar in U.
   */
  public static <TT> com.google.b.ao b(final Class<TT> clazz, final Class<? extends TT> subclazz, final com.google.b.am<? super TT> typeAdapter) {
    return new bc(clazz, subclazz, typeAdapter);
  }
}
