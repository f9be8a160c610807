package in.vellelia.owner;

public final class R {
    private R() {}
    
    public static final class drawable {
        public static int moventra_logo = 0x7f060064;
        
        private drawable() {}
    }
}
