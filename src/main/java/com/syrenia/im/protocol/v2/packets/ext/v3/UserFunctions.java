/*
 * Holds a user's functions as an array, and reads and writes it on the wire as a short count
 * followed by each entry's own encoding.
 */
package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;

public class UserFunctions {
    private UserFunction[] functions = new UserFunction[0];

    /**
     * Makes a deep copy by building new UserFunction objects with the same id, name and company
     * flag, so changing the copy's entries leaves the original alone; every entry must be
     * non-null.
     */
    public UserFunctions copy() {
        UserFunction[] funs = new UserFunction[functions.length];
        for (int i = 0; i < functions.length; i++) {
            UserFunction function = functions[i];
            UserFunction fun = new UserFunction();
            fun.setId(function.getId());
            fun.setName(function.getName());
            fun.setCompany(function.isCompany());
            funs[i] = fun;
        }
        UserFunctions copy = new UserFunctions();
        copy.setFunctions(funs);
        return copy;
    }

    public UserFunction[] getFunctions() {
        return functions;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setFunctions(UserFunction[] functions) {
        this.functions = functions;
    }

    public void encode(PacketBuffer buffer) throws ProtocolException {
        buffer.writeShort(functions.length);
        for (UserFunction f : functions) {
            f.encode(buffer);
        }
    }

    /**
     * Replaces the current array rather than adding to it; a count of 0 gives an empty array.
     */
    public void decode(PacketBuffer buffer) throws ProtocolException {
        int count = buffer.getShort();
        functions = new UserFunction[count];
        for (int i = 0; i < count; i++) {
            UserFunction f = new UserFunction();
            f.decode(buffer);
            functions[i] = f;
        }
    }
}
