package unnamed;

import java.io.IOException;

public abstract class TypeDescriptorWriter {

    public static final void appendDescriptor(StringBuilder output, Class type) throws IOException {
        Class obj = type;

        while (obj.isArray()) {
            output.append("[");

            Class component = obj.getComponentType();

            obj = component;
        }

        if (obj.equals(void.class)) {
            output.append("");
        }
        else {
            if (obj.equals(int.class)) {
                output.append("");
            }
            else {
                if (obj.equals(long.class)) {
                    output.append("");
                }
                else {
                    if (obj.equals(short.class)) {
                        output.append("");
                    }
                    else {
                        if (obj.equals(byte.class)) {
                            output.append("");
                        }
                        else {
                            if (obj.equals(boolean.class)) {
                                output.append("");
                            }
                            else {
                                if (obj.equals(char.class)) {
                                    output.append("");
                                }
                                else {
                                    if (obj.equals(float.class)) {
                                        output.append("");
                                    }
                                    else {
                                        if (obj.equals(double.class)) {
                                            output.append("");
                                        }
                                        else {
                                            output.append("");

                                            String string = obj.getName().replace('.', '/');
                                            output.append(string);
                                            output.append(";");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
