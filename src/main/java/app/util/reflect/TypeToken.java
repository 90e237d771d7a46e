/*
 * Captures a full generic type, such as List<String>, as a value together with its raw class and a
 * cached hash. The no-argument constructor reads the type argument of an anonymous direct
 * subclass: new TypeToken<List<String>>() {} gives type List<String> and rawType List. The other
 * constructor takes an explicit Type instead. Equality and text both go through TypeUtils on the
 * canonicalized type.
 */
package app.util.reflect;

import support.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    public final Type type;

    public final Class<? super T> rawType;

    public final int hash;

    /**
     * A raw subclass with no type argument gets the generic-signature hint message. A deeper or
     * otherwise parameterized subclass falls through to the direct-subclass error.
     */
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            if (parameterized.getRawType() == TypeToken.class) {
                this.type = TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
                this.hash = this.type.hashCode();
                return;
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    public TypeToken(Type type) {
        this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof TypeToken) {
            other = ((TypeToken) other).type;
            return TypeUtils.typesEqual(this.type, (Type) other);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
