/*
 * Creates instances of a class without calling that class's own constructors, using whichever
 * reflective mechanism this runtime allows. create() first tries sun.misc.Unsafe, then a private
 * ObjectInputStream method, then private ObjectStreamClass methods, and finally settles on an
 * allocator that always throws. Each mechanism's reflective handles are looked up once in create()
 * and captured by the returned anonymous subclass, so each newInstance call only performs the
 * invocation.
 */
package com.blueware.com.google.gson.internal;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class UnsafeAllocator
{
  public abstract <T> T newInstance(Class<T> type)
    throws Exception;

  public static UnsafeAllocator create()
  {
    UnsafeAllocator allocator;
    try
    {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field theUnsafeField = unsafeClass.getDeclaredField("theUnsafe");
      theUnsafeField.setAccessible(true);
      // Passing null works because theUnsafe is a static field, and setAccessible above is needed
      // because the field is private.
      final Object unsafe = theUnsafeField.get(null);

      final Method allocateInstance = unsafeClass.getMethod("allocateInstance", new Class[] { Class.class });
      allocator =  new UnsafeAllocator()
      {
        public <T> T newInstance(Class<T> type)
          throws Exception
        {
          // Method.invoke wraps any failure inside the target in InvocationTargetException, which
          // newInstance's throws clause lets through to the caller.
          return (T) allocateInstance.invoke(unsafe, new Object[] { type });
        }
      };
    }
    catch (Exception e)
    {
      try
      {
        final Method newInstanceMethod = ObjectInputStream.class.getDeclaredMethod("newInstance", new Class[] { Class.class, Class.class });
        newInstanceMethod.setAccessible(true);
        allocator = new UnsafeAllocator()
        {
          public <T> T newInstance(Class<T> type)
            throws Exception
          {
            return (T) newInstanceMethod.invoke(null, new Object[] { type, Object.class });
          }

        };
      }
      catch (Exception e1)
      {
        try
        {
          Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", new Class[] { Class.class });
          getConstructorId.setAccessible(true);
          // The constructor id for Object is looked up once here and reused for every later
          // allocation.
          final int constructorId = ((Integer)getConstructorId.invoke(null, new Object[] { Object.class })).intValue();
          final Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("newInstance", new Class[] { Class.class, Integer.TYPE });

          newInstanceMethod.setAccessible(true);
          allocator = new UnsafeAllocator()
          {
            public <T> T newInstance(Class<T> type)
              throws Exception
            {
              return (T) newInstanceMethod.invoke(null, new Object[] { type, Integer.valueOf(constructorId) });
            }
          };
        }
        catch (Exception e2)
        {
          // Last resort, so create() itself never fails and the failure only shows when
          // newInstance is called.
          allocator = new UnsafeAllocator()
          {
            public <T> T newInstance(Class<T> type)
              throws Exception
            {
              throw new UnsupportedOperationException("Cannot allocate " + type);
            }
          };
        }
      }
    }
    return allocator;
  }
}
