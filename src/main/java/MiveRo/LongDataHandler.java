package MiveRo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class LongDataHandler extends pkc {
    private final jpc preparedStatements;

    public LongDataHandler(vmc inListener, gfc inOut, jpc inPreparedStmts) {
        super(inListener, inOut);
        this.preparedStatements = inPreparedStmts;
    }

    @Override
    public wfc a(jpe in) throws Exception {
        this.a.a(2, this.b.m(), jpe.a(in.a()) + " " + in.e());
        ipc prepStmt = this.preparedStatements.b(in.e());
        if (prepStmt == null) {
            throw ggb.a(new hnb(npe.a("No prepared SQL statement.")));
        }
        int paramNum = (int) in.e();
        byte[] data = in.d();
        // Append the received chunk to the data already collected for this parameter
        if (paramNum > -1 && paramNum < prepStmt.e.length && data != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                byte[] existing = (byte[]) prepStmt.f[paramNum];
                if (existing != null) {
                    baos.write(existing);
                }
                baos.write(data);
                prepStmt.f[paramNum] = baos.toByteArray();
            } finally {
                try {
                    baos.close();
                } catch (IOException e2) {
                }
            }
        }
        return new ylc();
    }
}
