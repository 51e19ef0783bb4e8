package MiveRo;

public class ReportPager extends zaf {
    private boolean isBalanceSheet = false;

    @Override
    public void c(cqe module) throws dqe {
        super.c(module);
        this.J = "1";
        this.I = 1;
    }

    @Override
    public void g() throws dqe {
        super.g();
        if (this.B != null) {
            if (oef.m(this.p, "Projects") && ((rjf) this.v).hasActiveFilter()) {
                addCustomFieldHashes();
            }
            cvb.a(this.B, this.o, "other:internalname");
        }
    }

    @Override
    public void i() throws dqe {
        this.isBalanceSheet = oef.m(this.p, "BalanceSheetsReport");
        this.s = EndpointResolver.a + this.v.g();
        a(this.v.h(), "select");
        b(this.v.h());
        this.v.a(oef.a(this.k.a("pagesize"), 200));
        this.t = "GET";
        if (!oef.H(this.r.a("other:relativeSinglexPath"))) {
            if (((rjf) this.v).hasActiveFilter()) {
                this.u = this.r.a("other:relativeSinglexPath");
            } else {
                this.u = this.r.a("other:relativexPath");
            }
        } else {
            this.u = this.r.a("other:relativexPath");
        }
        if (!oef.H(this.r.a("other:subrelativexPath"))) {
            for (String alias : oef.q(this.r.a("other:subrelativexPath"), ";")) {
                this.n.b(alias);
            }
        }
        qaf.a(this.m, "page", "/json/page_context/page");
        qaf.a(this.m, "per_page", "/json/page_context/per_page");
        qaf.a(this.m, "has_more_page", "/json/page_context/has_more_page");
        if (this.isBalanceSheet) {
            qaf.a(this.m, "parentaccountname", "json/balance_sheet/account_transactions/account_transactions/name");
            qaf.a(this.m, "subaccountname", "/json/balance_sheet/account_transactions/account_transactions/account_transactions/name");
            qaf.a(this.m, "parentaccounttotal", "/json/balance_sheet/account_transactions/account_transactions/total");
            qaf.a(this.m, "subaccounttotal", "/json/balance_sheet/account_transactions/account_transactions/account_transactions/total");
        }
    }

    @Override
    public void b(hqe dbRequest) throws dqe {
        if (!oef.H(dbRequest.a("page")) && oef.m(dbRequest.a("has_more_page"), "true")) {
            this.G.a(oef.b(1 + oef.a(this.J, 1)));
        }
    }

    @Override
    public boolean j() throws dqe {
        boolean re = false;
        if (!((rjf) this.v).isCustomFilterAllowed() && (this.G instanceof fnd)) {
            ((fnd) this.G).a(true);
            return false;
        } else if (!((rjf) this.v).isPaginated()) {
            return false;
        } else {
            if (this.l.b().ad_() != null) {
                this.v.a(this.l.b().ad_(), null, false);
                re = ((rjf) this.v).isMirrorFiltered();
                this.v.h().clear();
                ((rjf) this.v).setCriteria(new thf());
                ((rjf) this.v).setFilterCount(1);
            }
            return !re;
        }
    }

    @Override
    public void d(hqe dbRequest) throws dqe {
        if ((!this.isBalanceSheet || !oef.H(dbRequest.a("accounttransactiontypename")) || !oef.H(dbRequest.a("subaccounttransactiontypename"))) && (!oef.m(this.p, "RoleReportPermissions") || oef.m(dbRequest.a("group"), "reports"))) {
            super.d(dbRequest);
        }
    }

    // Moves values stored under "custom_field_hash_cf_<name>" to the plain custom field name.
    private void addCustomFieldHashes() {
        String prefix = "custom_field_hash_cf_";
        for (rmb customField : this.o.a()) {
            if (oef.m(customField.v(), "Custom field")) {
                String cfName = customField.g();
                if (this.B.containsKey(prefix + cfName)) {
                    this.B.put(cfName, this.B.get(prefix + cfName));
                    this.B.remove(prefix + cfName);
                }
            }
        }
    }
}
